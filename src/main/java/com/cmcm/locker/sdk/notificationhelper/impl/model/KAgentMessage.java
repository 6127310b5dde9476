/*
 * Concrete message type whose constructor passes type code 1035, as KFreeppMessage does.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KAgentMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    public KAgentMessage() {
        super(1035);
    }
}
