/*
 * Message type that passes id 1045 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1045
 * NAME: Twitter
 */
public final class KTwitterMessage extends KNotificationMessageClassBase {
    public KTwitterMessage() {
        super(1045);
    }
}
