/*
 * Message type that passes id 1026 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1026
 * NAME: ICQ
 */
public final class KICQMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KICQMessage() {
        super(1026);
    }

}
