/*
 * Startup work for the main activity, run as a Runnable. It reports the page view, sets the
 * first-entry and cache-scan timestamps in preferences, and tells the activity setup is done. It
 * then starts attribution tracking and finally reports activity with source 6.
 */
package com.alterel.function.main;

import android.os.Bundle;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.CmConfigPrefs;

// Startup work run for MainActivity
class MainStartupTask implements Runnable {

    final MainActivity activity;

    MainStartupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putByte("pagetype", activity.currentFeature.getPageType());
        KInfocReporter.getInstance().reportPage(activity, bundle);

        // Track first enter mini time
        if (CmConfigPrefs.getInstance(activity.appContext).isFirstEnterMini()) {
            // The time is recorded before the flag is cleared, so the timestamp is written only on
            // the first run.
            CmConfigPrefs.getInstance(activity.appContext).recordFirstEnterMiniTime();
            CmConfigPrefs.getInstance(activity.appContext).setFirstEnterMini(false);
        }

        // Init cache scan interval time
        if (CmConfigPrefs.getInstance(activity.appContext).getCacheScanIntervalTime() == 0) {
            // Zero is treated as unset; later runs see a nonzero value and keep it.
            CmConfigPrefs.getInstance(activity.appContext).setCacheScanIntervalTime(System.currentTimeMillis());
        }

        activity.onStartupTaskDone();

        AppsFlyerManager.getInstance().startAppsFlyer();

        // Report: active
        Bundle activeBundle = new Bundle();
        activeBundle.putByte("s", (byte) 6);
        activity.reportActive(activeBundle);
    }
}
