/*
 * Concrete message type that supplies type code 1012 to its base constructor.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KHangoutsMessage extends KNotificationMessageIgnoringAndroid40HavingAppNotificationsClassBase {
    public KHangoutsMessage() {
        super(1012);
    }
}
