/*
 * Abstract base for message types that keep two private per-instance flags, app notifications seen
 * and cleared, both starting false.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public abstract class KNotificationMessageHavingAppNotificationsClassBase extends KNotificationMessageClassBase {
    private boolean appNotificationsSeen = false;
    private boolean appNotificationsCleared = false;

    protected KNotificationMessageHavingAppNotificationsClassBase(int INTF_ID) {
        super(INTF_ID);
    }
}
