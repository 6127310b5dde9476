package com.alterel.function.junk.accessibility.permission;

import android.content.Context;

import com.alterel.function.accessibility.base.ServiceListener;
import com.alterel.function.accessibility.util.AccessibilityServiceChecker;

/**
 * Whether the app's accessibility service is on, for the accessibility grant.
 */
public class AccessibilityPermissionHelper {

    /** Tells the listener at once whether the service is connected (turned on). */
    public void connect(Context context, ServiceListener listener) {
        if (listener != null) {
            listener.onServiceConnected(isGranted());
        }
    }

    public boolean isGranted() {
        return AccessibilityServiceChecker.isAccessibilityServiceEnabled();
    }
}
