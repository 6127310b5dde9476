/*
 * Message type that passes id 1032 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1032
 * NAME: Tictoc
 */
public final class KTictocMessage extends KNotificationMessageClassBase {
    public KTictocMessage() {
        super(1032);
    }
}
