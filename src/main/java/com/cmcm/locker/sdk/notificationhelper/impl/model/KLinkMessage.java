/*
 * Message type that passes id 1019 to a base that keeps app-notification seen and cleared flags.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1019
 * NAME: Link
 */
public final class KLinkMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KLinkMessage() {
        super(1019);
    }
}
