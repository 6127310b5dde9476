/*
 * Message type that passes id 1050 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1050
 * NAME: Tagged
 */
public final class KTaggedMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KTaggedMessage() {
        super(1050);
    }
}
