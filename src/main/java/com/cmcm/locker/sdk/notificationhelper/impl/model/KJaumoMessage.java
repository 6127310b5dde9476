/*
 * Message type that passes id 1040 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1040
 * NAME: Jaumo
 */
public final class KJaumoMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KJaumoMessage() {
        super(1040);
    }
}
