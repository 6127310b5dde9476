/*
 * Message type that passes id 1041 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1041
 * NAME: Weibo
 */
public final class KWeiboMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KWeiboMessage() {
        super(1041);
    }
}
