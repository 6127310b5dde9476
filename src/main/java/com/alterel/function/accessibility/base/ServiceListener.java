/*
 * Callbacks for a service connecting, with a restart flag, and for its death.
 */
package com.alterel.function.accessibility.base;

public interface  ServiceListener {
    void onServiceConnected(boolean restart);
    void onServiceDeath();
}
