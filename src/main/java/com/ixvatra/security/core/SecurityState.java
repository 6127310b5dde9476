package com.ixvatra.security.core;

import com.alterel.prefs.CmConfigPrefs;

/**
 * Whether the security features are on: the user's install-monitor setting.
 */
public class SecurityState {
    private static final SecurityState sInstance = new SecurityState();

    public static SecurityState getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isSecurityInstallMonitorNotify();
    }
}
