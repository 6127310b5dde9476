/*
 * Concrete message type using type code 2, shared with KAsusSmsMessage.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KGoogleMessengerMessage extends KNotificationMessageClassBase {
    public KGoogleMessengerMessage() {
        super(2);
    }
}
