package com.calvimex.common.core;

import android.content.Context;

import com.calvimex.common.util.report.StatsReporter;
import com.cmcm.adsdk.AdSdk;

/**
 * The app wall SDK's shared state: the application context, the prefix of its broadcasts and
 * the report of wall events.
 */
public class SdkManager {
    /** Event of reportEvent: the wall was opened. */
    public static final int EVENT_WALL_SHOW = 3;

    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** The application context, which the ad SDK keeps from the app's start. */
    public Context getContext() {
        return AdSdk.getContext();
    }

    /** Broadcast actions of the wall start with this, e.g. prefix_placement_close. */
    public String getBroadcastPrefix() {
        return getContext().getPackageName() + ".appwall";
    }

    public void reportEvent(String placementId, int event) {
        StatsReporter.report(1004600 + event, "placement_id=" + placementId);
    }
}
