package com.alterel.applock.a;

import com.alterel.kinfoc.base.DeviceInfo;

/**
 * App-lock guide event: shown (action 1) or download tapped (action 2), with where it came from.
 */
public class EventReporter extends DeviceInfo {
    public EventReporter() {
        super("cleanmasterlite_applock_guide");
        set("action", 0);
        set("source", 0);
    }

    public EventReporter setAction(byte action) {
        set("action", action);
        return this;
    }

    public EventReporter setSource(byte source) {
        set("source", source);
        return this;
    }
}
