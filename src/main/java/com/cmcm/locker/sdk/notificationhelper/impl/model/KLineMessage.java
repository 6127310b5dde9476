/*
 * Message type that passes id 1004 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1004
 * NAME: LINE
 */
public final class KLineMessage extends KNotificationMessageClassBase  {
    public KLineMessage() {
        super(1004);
    }
}
