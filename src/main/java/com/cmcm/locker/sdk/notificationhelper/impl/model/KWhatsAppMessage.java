/*
 * Message type with id 1002 on the ignoring-Android-4.0 app-notification base, plus static state
 * shared by every instance.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

import java.util.List;

/****************** Notification Information ******************
 * ID: 1002
 * NAME: WhatsApp
 */

public final class KWhatsAppMessage extends KNotificationMessageIgnoringAndroid40HavingAppNotificationsClassBase {

    private static boolean enabled = true;

    /**
     * Starts as null rather than an empty list, so any reader must check for null.
     */
    private static List<String> entries = null;

    public KWhatsAppMessage() {
        super(1002);
    }

}
