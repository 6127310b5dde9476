package com.alterel.function.security.utils;

import com.alterel.cloudconfig.CloudConfigManager;

public class SecurityUtils {

    /** Real-time protection runs while the cloud config keeps the security feature on. */
    public static boolean isProtectionEnabled() {
        return CloudConfigManager.FeatureSwitchConfig.isSecurityFeature();
    }
}
