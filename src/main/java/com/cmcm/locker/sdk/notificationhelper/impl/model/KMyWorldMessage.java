package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1056
 * NAME: My World
 */
public final class KMyWorldMessage extends KNotificationMessageHavingAppNotificationsClassBase {
    /**
     * Passes interface ID 1056; the base class handles everything else for My World.
     */
    public KMyWorldMessage() {
        super(1056);
    }
}
