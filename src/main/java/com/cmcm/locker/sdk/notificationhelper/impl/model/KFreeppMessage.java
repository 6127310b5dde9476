/*
 * Concrete message type using type code 1035, shared with KAgentMessage.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KFreeppMessage extends KNotificationMessageClassBase {
    public KFreeppMessage() {
        super(1035);
    }
}
