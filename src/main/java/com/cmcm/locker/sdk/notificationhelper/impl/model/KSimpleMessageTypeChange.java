/*
 * Non-final simple message that defaults to id 100, while subclasses can supply another id through
 * the protected constructor.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public class KSimpleMessageTypeChange extends KNotificationMessageClassBase {
    public KSimpleMessageTypeChange() {
        super(100);
    }

    protected KSimpleMessageTypeChange(int type) {
        super(type);
    }
}
