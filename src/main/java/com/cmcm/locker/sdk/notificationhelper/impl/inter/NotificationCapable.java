/*
 * Empty marker interface; KAbstractMessage holds one as its source reference.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.inter;

public interface NotificationCapable {

}
