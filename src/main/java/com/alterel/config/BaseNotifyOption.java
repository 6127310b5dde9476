/*
 * Abstract option with enabled flag, type byte and priority fixed at construction; as an
 * OverlayMarker it fits OverlayController.addListener.
 */
package com.alterel.config;

public abstract class BaseNotifyOption implements OverlayController.OverlayMarker {

    private boolean enabled;

    private byte type;

    private int priority;

    public BaseNotifyOption(boolean enabled, byte type, int priority) {
        this.enabled = enabled;
        this.type = type;
        this.priority = priority;
    }

}
