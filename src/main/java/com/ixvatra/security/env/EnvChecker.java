package com.ixvatra.security.env;

import com.alterel.util.AppFilter;
import com.alterel.util.TestDeviceUtil;

/**
 * Checks of the environment the app runs in.
 */
public final class EnvChecker {
    private EnvChecker() {
    }

    /** The app's start-up has set up its context. */
    public static boolean isReady() {
        return AppFilter.getAppContext() != null;
    }

    /** Rating prompts are shown to users, not on the maker's test devices. */
    public static boolean isPromptEnabled() {
        return !TestDeviceUtil.isTestDevice();
    }
}
