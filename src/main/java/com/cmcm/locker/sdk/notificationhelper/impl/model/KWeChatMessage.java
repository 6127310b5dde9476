/*
 * Message type that passes id 1001 straight to the general notification message base class.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1001
 * NAME: WeChat
 */
public final class KWeChatMessage extends KNotificationMessageClassBase {
    public KWeChatMessage() {
        super(1001);
    }
}
