/*
 * Empty marker interface; the cache manager obtains an implementation of it from
 * NotificationCenter's notification queue.
 */
package com.alterel.ncmanager.core.store;

public interface NotifyMarker {
}
