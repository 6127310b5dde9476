package com.alterel.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

/**
 * The package whose screen is in front, from the usage events of the last minute (needs usage
 * access); null when it can't be told.
 */
public class ForegroundAppDetector {
    static final long WINDOW_MS = 60 * 1000L;

    public String getForegroundPackage(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - WINDOW_MS, now);
        if (events == null) {
            return null;
        }
        String top = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }

    public String getForegroundPackageName(Context context) {
        return getForegroundPackage(context);
    }
}
