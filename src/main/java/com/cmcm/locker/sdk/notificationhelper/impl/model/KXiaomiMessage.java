package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 2
 * NAME: Xiaomi
 */
public class KXiaomiMessage extends KNotificationMessageClassBase {
    /**
     * Passes ID 2; this class is not final, so it can be subclassed.
     */
    public KXiaomiMessage() {
        super(2);
    }
}
