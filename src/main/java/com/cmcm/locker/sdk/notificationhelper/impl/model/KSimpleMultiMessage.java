/*
 * Concrete KAbstractMultiMessage that declares nothing, so all its behaviour comes from that base.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KSimpleMultiMessage extends KAbstractMultiMessage {

}
