/*
 * Message type that passes id 1055 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1055
 * NAME: Zalo
 */
public final class KZaloMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KZaloMessage() {
        super(1055);
    }
}
