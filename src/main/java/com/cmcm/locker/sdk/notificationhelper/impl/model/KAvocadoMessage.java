/*
 * Concrete message type that supplies type code 1024 to its base.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KAvocadoMessage extends KNotificationMessageClassBase {

    public KAvocadoMessage() {
        super(1024);
    }
}
