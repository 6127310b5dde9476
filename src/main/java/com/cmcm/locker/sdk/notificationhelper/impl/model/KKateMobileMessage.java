package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 1015
 * NAME: Kate Mobile
 */
public final class KKateMobileMessage extends KNotificationMessageClassBase {
    /**
     * Passes interface ID 1015; the base class handles everything else for Kate Mobile.
     */
    public KKateMobileMessage() {
        super(1015);
    }
}
