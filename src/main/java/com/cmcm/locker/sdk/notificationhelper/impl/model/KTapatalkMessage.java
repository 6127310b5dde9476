/*
 * Message type that passes id 1021 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1021
 * NAME: Tapatalk
 */
public final class KTapatalkMessage extends KNotificationMessageClassBase {
    public KTapatalkMessage() {
        super(1021);
    }
}
