/*
 * Concrete message type that supplies type code 1033 to its base.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KChaatzMessage extends KNotificationMessageIgnoringAndroid40ClassBase {
    public KChaatzMessage() {
        super(1033);
    }
}
