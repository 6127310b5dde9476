/*
 * Message type that passes id 1048 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1048
 * NAME: Meetme
 */
public final class KMeetmeMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KMeetmeMessage() {
        super(1048);
    }
}
