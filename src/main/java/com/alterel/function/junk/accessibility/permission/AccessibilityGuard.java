package com.alterel.function.junk.accessibility.permission;

import com.alterel.function.accessibility.util.AccessibilityServiceChecker;

/**
 * The accessibility grant's state: the settings page exists, and the service is on.
 */
public class AccessibilityGuard {

    public boolean isAvailable() {
        return AccessibilityServiceChecker.isAccessibilitySettingsAvailable();
    }

    public boolean isGranted() {
        return AccessibilityServiceChecker.isAccessibilityServiceEnabled();
    }
}
