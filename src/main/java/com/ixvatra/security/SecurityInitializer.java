package com.ixvatra.security;

import android.content.Context;

import com.alterel.function.security.scan.engine.SecurityScanEngine;

/**
 * Start-up of the security scan: the in-process scan engine is created with the app.
 */
public final class SecurityInitializer {
    private SecurityInitializer() {
    }

    public static void init(Context context) {
        SecurityScanEngine.getInstance();
    }
}
