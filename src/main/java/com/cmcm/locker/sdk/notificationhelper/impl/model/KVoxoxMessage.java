/*
 * Message type that passes id 1036 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1036
 * NAME: Voxox
 */
public final class KVoxoxMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KVoxoxMessage() {
        super(1036);
    }
}
