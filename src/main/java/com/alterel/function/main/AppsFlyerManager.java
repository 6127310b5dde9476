package com.alterel.function.main;

/**
 * Install attribution. The attribution SDK is not part of this build, so nothing is tracked or
 * sent; the calls only record that the app asked for it.
 */
public class AppsFlyerManager {
    private static final AppsFlyerManager sInstance = new AppsFlyerManager();

    private boolean initialized;
    private boolean started;

    public static AppsFlyerManager getInstance() {
        return sInstance;
    }

    public synchronized void initAppsFlyer() {
        initialized = true;
    }

    public synchronized void startAppsFlyer() {
        started = initialized;
    }
}
