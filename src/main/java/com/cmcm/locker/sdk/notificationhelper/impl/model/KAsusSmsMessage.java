/*
 * Concrete message type using type code 2, shared with KGoogleMessengerMessage.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KAsusSmsMessage extends KNotificationMessageClassBase {
    private boolean handled = false;

    public KAsusSmsMessage() {
        super(2);
    }
}
