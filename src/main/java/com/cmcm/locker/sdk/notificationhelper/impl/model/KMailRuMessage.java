/*
 * Message type that passes id 2003 to the ignoring-Android-4.0 base and adds no behaviour of its
 * own.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 2003
 * NAME: Mail.Ru
 */
public final class KMailRuMessage extends KNotificationMessageIgnoringAndroid40ClassBase {
    public KMailRuMessage() {
        super(2003);
    }
}
