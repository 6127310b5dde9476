// Stand-in for the Google Analytics v2 helper that the app calls to send screen and click events
// (Play services analytics, not served). It records nothing and sends nothing off the machine.
package com.google.analytics.tracking.android;

import android.content.Context;

public class CmLiteAnalyticHelper {
    private static final CmLiteAnalyticHelper INSTANCE = new CmLiteAnalyticHelper();

    public static CmLiteAnalyticHelper a() {
        return INSTANCE;
    }

    /** Starts the tracker session. */
    public void b() {
    }

    /** Sends one event: category, action and label. */
    public void a(Context context, String category, String action, String label) {
    }
}
