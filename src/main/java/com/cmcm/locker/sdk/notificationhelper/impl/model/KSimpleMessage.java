/*
 * Message type that passes id 100 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 100
 * NAME: Simple
 */
public final class KSimpleMessage extends KNotificationMessageClassBase {
    public KSimpleMessage() {
        super(100);
    }
}
