/*
 * Message type that passes id 1020 to the base combining the ignoring-Android-4.0 variant with
 * app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1020
 * NAME: Telegram
 */
public final class KTelegramMessage extends KNotificationMessageIgnoringAndroid40HavingAppNotificationsClassBase {
    public KTelegramMessage() {
        super(1020);
    }
}
