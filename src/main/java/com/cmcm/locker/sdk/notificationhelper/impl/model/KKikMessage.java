/*
 * Message type that passes id 1016 to the ignoring-Android-4.0 base, adding no behaviour of its
 * own.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1016
 * NAME: Kik
 */
public final class KKikMessage extends KNotificationMessageIgnoringAndroid40ClassBase {
    public KKikMessage() {
        super(1016);
    }
}
