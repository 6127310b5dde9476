/*
 * Message type that passes id 1031 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1031
 * NAME: Zapzap
 */
public final class KZapzapMessage extends KNotificationMessageClassBase {
    public KZapzapMessage() {
        super(1031);
    }
}
