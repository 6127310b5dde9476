/*
 * Message type that passes id 1054 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1054
 * NAME: Vk
 */
public final class KVkMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KVkMessage() {
        super(1054);
    }
}
