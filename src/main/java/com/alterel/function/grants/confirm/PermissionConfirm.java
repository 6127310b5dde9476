package com.alterel.function.grants.confirm;

import com.alterel.function.accessibility.util.AccessibilityServiceChecker;
import com.alterel.util.UsageAccessUtil;

/**
 * Confirms, after the user came back from the settings, whether the grant the guide asked for is
 * now on: 1 the accessibility service, 2 usage access.
 */
public class PermissionConfirm {

    public interface ResultListener {
        void onResult(boolean confirmed);
    }

    public static void check(int type, ResultListener listener) {
        boolean granted = type == 1
                ? AccessibilityServiceChecker.isAccessibilityServiceEnabled()
                : UsageAccessUtil.hasUsageStatsPermission();
        if (listener != null) {
            listener.onResult(granted);
        }
    }
}
