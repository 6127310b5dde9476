/*
 * Message type with id 1046 that extends the general base but declares its own seen and cleared
 * app-notification flags, both starting false.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1046
 * NAME: Viber
 */
public final class KViberMessage extends KNotificationMessageClassBase {
    public KViberMessage() {
        super(1046);
    }

    private boolean appNotificationsSeen = false;
    private boolean appNotificationsCleared = false;
}
