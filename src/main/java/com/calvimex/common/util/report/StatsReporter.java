package com.calvimex.common.util.report;

import android.util.Log;

/**
 * Reports the app wall's stats (an event code and its query-string data). The wall's stats
 * server is not served here: the report goes to the log.
 */
public class StatsReporter {
    public static void report(int code, String data) {
        Log.d("AppwallStats", code + " " + data);
    }
}
