/*
 * Extends the connection-start event with free-text details, its own duration and optional network
 * availability. All three are written after the parent's keys in toBundle.
 */
package com.anchorfree.hydrasdk.events;

import android.os.Bundle;

public class ConnectionStartDetailedEvent extends ConnectionStartEvent {

    /**
     * Defaults to empty, so toBundle always has a non-null value for "details".
     */
    private String details = "";
    private long duration = 0;
    private float networkAvailability = -1.f;

    /**
     * Redirects the parent setter to this class's duration field, so the parent's field stays 0
     * and the inherited getDuration returns 0.
     */
    @Override
    public ConnectionStartEvent setDuration(long duration) {
        return setDetailedDuration(duration);
    }

    public ConnectionStartDetailedEvent() {
        super("connection_start_detailed");
    }

    public ConnectionStartDetailedEvent setDetails(String details) {
        this.details = details;
        return this;
    }

    public ConnectionStartDetailedEvent setNetworkAvailability(float networkAvailability) {
        this.networkAvailability = networkAvailability;
        return this;
    }

    public ConnectionStartDetailedEvent setDetailedDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public Bundle toBundle() {
        final Bundle bundle = super.toBundle();

        if (networkAvailability != -1.f) {
            bundle.putFloat("network_availability", networkAvailability);
        }

        putString(bundle, "details", details);
        // Written after super.toBundle, this replaces the parent's "duration" entry with the value
        // set here.
        bundle.putLong("duration", duration);
        return bundle;
    }
}
