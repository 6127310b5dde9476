/*
 * Abstract base that only forwards its id to KNotificationMessageClassBase and adds no state or
 * behaviour.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public abstract class KNotificationMessageIgnoringAndroid40ClassBase extends KNotificationMessageClassBase {
    protected KNotificationMessageIgnoringAndroid40ClassBase(int INTF_ID) {
        super(INTF_ID);
    }
}
