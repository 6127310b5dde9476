package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 2
 * NAME: Sony SMS
 */
public final class KSonySmsMessage extends KNotificationMessageClassBase {
    /**
     * Passes ID 2 to the plain base, unlike the other SMS classes.
     */
    public KSonySmsMessage() {
        super(2);
    }
}
