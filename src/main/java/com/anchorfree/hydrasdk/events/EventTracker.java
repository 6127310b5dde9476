/*
 * Forwards each tracked event to a single replaceable listener. It passes the event id through
 * AudioProtectChecker.normalize and sends it along with the event's bundle.
 */
package com.anchorfree.hydrasdk.events;

import android.os.Bundle;

import com.anchorfree.toolkit.utils.AudioProtectChecker;

public class EventTracker {

    public static final EventTracker INSTANCE = new EventTracker();

    /**
     * Starts as the no-op listener, so track works before setListener is called.
     */
    private Listener listener = NoOpListener.getInstance();

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void track(Event event) {
        // The bundle is built on every call, even when the listener discards it.
        listener.onEvent(AudioProtectChecker.normalize(event.getEventId()), event.toBundle());
    }

    public interface Listener {
        void onEvent(String eventId, Bundle bundle);
    }
}
