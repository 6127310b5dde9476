/*
 * Message type that passes id 1027 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1027
 * NAME: Voxer
 */
public final class KVoxerMessage extends KNotificationMessageClassBase {
    public KVoxerMessage() {
        super(1027);
    }
}
