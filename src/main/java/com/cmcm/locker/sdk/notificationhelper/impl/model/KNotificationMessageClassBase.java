package com.cmcm.locker.sdk.notificationhelper.impl.model;

/**
 * Common base of the per-app notification messages: each subclass passes its interface ID as the
 * message type.
 */
public abstract class KNotificationMessageClassBase extends KAbstractNotificationMessage {
    protected KNotificationMessageClassBase(int INTF_ID) {
        super(INTF_ID);
    }
}
