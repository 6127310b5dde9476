/*
 * Non-abstract base holding private per-instance seen and cleared app-notification flags, both
 * false, and extending KNotificationMessageClassBase directly rather than the other two bases.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public class KNotificationMessageIgnoringAndroid40HavingAppNotificationsClassBase extends KNotificationMessageClassBase {
    private boolean appNotificationsSeen = false;
    private boolean appNotificationsCleared = false;
    protected KNotificationMessageIgnoringAndroid40HavingAppNotificationsClassBase(int INTF_ID) {
        super(INTF_ID);
    }
}
