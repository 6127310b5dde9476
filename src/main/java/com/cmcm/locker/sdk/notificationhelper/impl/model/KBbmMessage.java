/*
 * Concrete message type that supplies type code 1017 to its base.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KBbmMessage extends KNotificationMessageClassBase {

    public KBbmMessage() {
        super(1017);
    }
}
