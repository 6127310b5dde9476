/*
 * Records how long a connection took to start and writes it as "duration" into the bundle produced
 * by the base event.
 */
package com.anchorfree.hydrasdk.events;

import android.os.Bundle;

public class ConnectionStartEvent extends Event {

    /**
     * Stays 0 in bundles until setDuration is called.
     */
    private long duration = 0;

    /**
     * Package-private so subclasses can supply their own event id.
     */
    ConnectionStartEvent(String id) {
        super(id);
    }

    public ConnectionStartEvent() {
        this("connection_start");
    }

    public ConnectionStartEvent setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public Bundle toBundle() {
        final Bundle bundle = super.toBundle();
        bundle.putLong("duration", duration);
        return bundle;
    }
}
