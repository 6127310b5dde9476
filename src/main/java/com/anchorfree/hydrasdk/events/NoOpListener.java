/*
 * Shared do-nothing listener that EventTracker uses until a real one is set; one instance serves
 * all callers.
 */
package com.anchorfree.hydrasdk.events;

import android.os.Bundle;

final class NoOpListener implements EventTracker.Listener {

    private static final NoOpListener INSTANCE = new NoOpListener();

    /**
     * Private, so the object returned by getInstance is the only instance.
     */
    private NoOpListener() {
        // do not instantiate
    }

    public static EventTracker.Listener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onEvent(String eventId, Bundle bundle) {
        // do nothing; no-op implementation
    }
}
