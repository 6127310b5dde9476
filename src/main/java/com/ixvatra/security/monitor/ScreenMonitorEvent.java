package com.ixvatra.security.monitor;

import client.core.model.Event;
import client.core.model.EventTarget;

/**
 * A screen state change, sent to the "ui" layer; the sender names the change ("Screen_Off").
 */
public class ScreenMonitorEvent extends Event {
    public ScreenMonitorEvent(String from) {
        setFrom(from);
        setTo(new EventTarget("ui"));
    }
}
