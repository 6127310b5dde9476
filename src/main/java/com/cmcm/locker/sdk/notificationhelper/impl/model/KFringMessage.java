/*
 * Concrete message type that supplies type code 1057 to its base.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KFringMessage extends KNotificationMessageClassBase {
    public KFringMessage() {
        super(1057);
    }
}
