/*
 * Message type that passes id 1014 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1014
 * NAME: Oovoo
 */
public final class KOovooMessage extends KNotificationMessageClassBase {
    public KOovooMessage() {
        super(1014);
    }
}
