/*
 * Message type that passes id 2002 to the ignoring-Android-4.0 base and adds no behaviour of its
 * own.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 2002
 * NAME: Outlook
 */
public final class KOutlookMessage extends KNotificationMessageIgnoringAndroid40ClassBase {
    public KOutlookMessage() {
        super(2002);
    }
}
