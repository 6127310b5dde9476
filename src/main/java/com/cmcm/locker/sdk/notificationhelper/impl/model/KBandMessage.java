/*
 * Concrete message type that supplies type code 1029 to its base.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KBandMessage extends KNotificationMessageHavingAppNotificationsClassBase {

    public KBandMessage() {
        super(1029);
    }
}
