/*
 * Concrete message type that supplies type code 1034 to its base.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KChatousMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KChatousMessage() {
        super(1034);
    }
}
