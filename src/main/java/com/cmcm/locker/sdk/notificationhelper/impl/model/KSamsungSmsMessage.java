/*
 * Message type with id 2 that also keeps a fixed two-element array of contact key names.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 2
 * NAME: Samsung SMS
 */
public final class KSamsungSmsMessage extends KNotificationMessageIgnoringAndroid40HavingAppNotificationsClassBase {

    /**
     * The final modifier fixes only the reference, so the array's elements can still be
     * reassigned.
     */
    private static final String[] contactKeys = new String[]{"photo_id", "contact_id"};

    public KSamsungSmsMessage() {
        super(2);
    }

}
