/*
 * Message type that passes id 1053 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1053
 * NAME: Zello
 */
public final class KZelloMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KZelloMessage() {
        super(1053);
    }
}
