package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 2
 * NAME: LG SMS
 */
public final class KLgeSmsMessage extends KNotificationMessageIgnoringAndroid40ClassBase {
    /**
     * Passes ID 2, the same ID that the other SMS vendor classes pass.
     */
    public KLgeSmsMessage() {
        super(2);
    }
}
