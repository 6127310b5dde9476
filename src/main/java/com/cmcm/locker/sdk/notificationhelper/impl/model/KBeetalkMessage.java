/*
 * Concrete message type that supplies type code 1052 to its base.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KBeetalkMessage extends KNotificationMessageClassBase {
    public KBeetalkMessage() {
        super(1052);
    }
}
