/*
 * Message type that passes id 1023 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1023
 * NAME: IMO
 */
public final class KImoMessage extends KNotificationMessageClassBase {
    public KImoMessage() {
        super(1023);
    }
}
