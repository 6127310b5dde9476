package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 2
 * NAME: HTC SMS
 */
public final class KHtcSmsMessage extends KNotificationMessageIgnoringAndroid40ClassBase {
    /**
     * Passes ID 2, the same ID that the other SMS vendor classes pass.
     */
    public KHtcSmsMessage() {
        super(2);
    }
}
