/*
 * Message type that passes id 1048 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1048
 * NAME: Pinterest
 */
public final class KPinterestMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KPinterestMessage() {
        super(1048);
    }
}
