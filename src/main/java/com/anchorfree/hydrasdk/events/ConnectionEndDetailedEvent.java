/*
 * Reports the end of a connection under the event id "connection_end_detailed". It adds an
 * optional network-availability figure to the bundle built by the parent.
 */
package com.anchorfree.hydrasdk.events;

import android.os.Bundle;

public class ConnectionEndDetailedEvent extends ConnectionEndEvent {

    /**
     * -1 means "unset": toBundle leaves the key out while the field holds this value.
     */
    private float networkAvailability = -1.f;

    public ConnectionEndDetailedEvent() {
        super("connection_end_detailed");
    }

    public ConnectionEndDetailedEvent setNetworkAvailability(float networkAvailability) {
        this.networkAvailability = networkAvailability;
        return this;
    }

    @Override
    public Bundle toBundle() {
        final Bundle bundle = super.toBundle();

        // Exact float comparison works because the sentinel is assigned verbatim; passing -1 to
        // the setter also leaves the key out.
        if (networkAvailability != -1.f) {
            bundle.putFloat("network_availability", networkAvailability);
        }

        return bundle;
    }
}
