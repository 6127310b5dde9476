/*
 * Message type that passes id 1022 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1022
 * NAME: Hike
 */
public final class KHikeMessage extends KNotificationMessageHavingAppNotificationsClassBase {

    public KHikeMessage() {
        super(1022);
    }

}
