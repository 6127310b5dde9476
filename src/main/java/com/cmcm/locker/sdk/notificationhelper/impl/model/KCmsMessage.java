/*
 * Concrete message type that supplies type code 12 to its base.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KCmsMessage extends KNotificationMessageClassBase {
    public KCmsMessage() {
        super(12);
    }
}
