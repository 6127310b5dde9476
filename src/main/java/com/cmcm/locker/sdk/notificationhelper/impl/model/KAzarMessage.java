/*
 * Concrete message type that supplies type code 1030 to its base.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KAzarMessage extends KNotificationMessageClassBase {
    public KAzarMessage() {
        super(1030);
    }
}
