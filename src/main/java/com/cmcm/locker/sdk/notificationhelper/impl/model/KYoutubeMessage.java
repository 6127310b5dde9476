/*
 * Message type that passes id 3001 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 3001
 * NAME: Youtube
 */
public final class KYoutubeMessage extends KNotificationMessageClassBase {
    public KYoutubeMessage() {
        super(3001);
    }
}
