package com.ixvatra.security.core;

import com.alterel.util.AppFilter;
import com.ixvatra.security.runtime.FeatureFlags;

/**
 * Whether the app's start-up has run, for code that may be reached before it (providers,
 * background tasks).
 */
public class CoreBootstrap {
    private static final CoreBootstrap sInstance = new CoreBootstrap();

    public static CoreBootstrap getInstance() {
        return sInstance;
    }

    /** Sets up what code may need before the Application is done: the process flags. */
    public static void prepare() {
        FeatureFlags.ensureInitialized();
    }

    public boolean isInitialized() {
        return AppFilter.getAppContext() != null;
    }
}
