package com.cmcm.locker.sdk.notificationhelper.impl.model;

/****************** Notification Information ******************
 * ID: 3002
 * NAME: MyDiet Coach
 */
public final class KMyDietCoachMessage extends KNotificationMessageClassBase {
    /**
     * Passes interface ID 3002; the base class handles everything else for MyDiet Coach.
     */
    public KMyDietCoachMessage() {
        super(3002);
    }
}
