package com.ixvatra.security.event;

import client.core.EventManager;
import client.core.model.Event;
import client.core.model.EventTarget;

/**
 * Tells the screens (the "ui" layer) that a junk clean finished.
 */
public final class CleanEvents {
    public static final String FROM_CLEAN_DONE = "junk_clean_done";

    private CleanEvents() {
    }

    public static void onCleanDone() {
        Event event = new Event();
        event.setFrom(FROM_CLEAN_DONE);
        event.setTo(new EventTarget("ui"));
        EventManager.getInstance().sendEvent(event);
    }
}
