// Stand-in for the VPN SDK's (not served) base analytics event: an id and its bundle.
package com.anchorfree.hydrasdk.events;

import android.os.Bundle;

public class Event {
    private final String eventId;

    public Event(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public Bundle toBundle() {
        return new Bundle();
    }

    protected void putString(Bundle bundle, String key, String value) {
        if (value != null) {
            bundle.putString(key, value);
        }
    }
}
