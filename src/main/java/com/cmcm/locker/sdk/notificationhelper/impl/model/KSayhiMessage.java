/*
 * Message type that passes id 1043 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1043
 * NAME: Sayhi
 */
public final class KSayhiMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KSayhiMessage() {
        super(1043);
    }
}
