/*
 * Marker subtype of IMessage that declares no members of its own.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

import com.cmcm.locker.sdk.notificationhelper.impl.inter.IMessage;

public interface KMultiMessage extends IMessage {
}
