/*
 * Message type that passes id 1028 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1028
 * NAME: Talkray
 */
public final class KTalkrayMessage extends KNotificationMessageClassBase {
    public KTalkrayMessage() {
        super(1028);
    }
}
