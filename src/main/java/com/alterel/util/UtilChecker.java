package com.alterel.util;

import com.ixvatra.security.core.MoSecurityApplication;

/**
 * Whether in-app purchases can be made here: Google Play is on the device.
 */
public class UtilChecker {
    public static boolean isSupported() {
        return AppFilter.isGooglePlayAvailable(MoSecurityApplication.getAppContext());
    }
}
