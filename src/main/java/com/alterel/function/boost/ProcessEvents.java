package com.alterel.function.boost;

import client.core.model.Event;

/** Events of the boost page. */
public class ProcessEvents {

    /** Asks the boost page to scan again when it shows next (the whitelist changed). */
    public static class RescanEvent extends Event {
    }
}
