package com.ixvatra.security;

import android.content.Context;

import com.alterel.config.AppConfig;
import com.alterel.function.security.scan.SecurityScanner;
import com.alterel.function.security.scan.engine.SecurityScanEngine;
import com.alterel.function.security.utils.SecurityUtils;
import com.ixvatra.security.runtime.FeatureFlags;

/**
 * Start-up of the security scan: the in-process scan engine is created with the app, and the
 * real-time protection that the home screen once started resumes in the UI process.
 */
public final class SecurityInitializer {
    private SecurityInitializer() {
    }

    public static void init(Context context) {
        SecurityScanEngine.getInstance();
        if (FeatureFlags.isUiProcess() && AppConfig.getInstance(context).isProtectionStarted()
                && SecurityUtils.isProtectionEnabled()) {
            SecurityScanner.start();
        }
    }
}
