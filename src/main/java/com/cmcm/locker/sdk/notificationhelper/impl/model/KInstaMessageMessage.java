/*
 * Message type that passes id 1042 to the base that keeps per-instance app-notification seen and
 * cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1042
 * NAME: InstaMessage
 */
public final class KInstaMessageMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KInstaMessageMessage() {
        super(1042);
    }
}
