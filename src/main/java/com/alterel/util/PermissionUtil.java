package com.alterel.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Permission facts the guides ask: storage, the app's accessibility service, usage access.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean hasPermission(String permission) {
        return PermissionUtils.hasPermission(permission);
    }

    /** One of the app's accessibility services is switched on. */
    public static boolean isAccessibilityEnabled() {
        Context context = AppFilter.getAppContext();
        if (context == null) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return !TextUtils.isEmpty(services) && services.contains(context.getPackageName() + "/");
    }

    /** The system has a usage access screen to send the user to. */
    public static boolean isUsageAccessSupported(Context context) {
        return !context.getPackageManager().queryIntentActivities(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 0).isEmpty();
    }
}
