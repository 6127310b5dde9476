/*
 * Empty marker interface, held by notification messages in their extras field.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.inter;

public interface NotificationExtras {
}
