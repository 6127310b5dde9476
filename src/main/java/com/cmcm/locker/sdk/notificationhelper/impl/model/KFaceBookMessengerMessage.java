/*
 * Concrete message type that supplies type code 1003 to its base constructor.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KFaceBookMessengerMessage extends KNotificationMessageHavingAppNotificationsClassBase {

    public KFaceBookMessengerMessage() {
        super(1003);
    }
}
