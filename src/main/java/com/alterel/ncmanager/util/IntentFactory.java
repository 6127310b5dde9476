package com.alterel.ncmanager.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

/**
 * Package look-ups of the notification cleaner.
 */
public class IntentFactory {

    /** The launch intent of a package, or null when it has none. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        if (context == null || packageName == null) return null;
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static Intent createIntent(Context context, String packageName) {
        Intent intent = getLaunchIntent(context, packageName);
        if (intent != null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static List<PackageInfo> getInstalledPackages(PackageManager manager, int flags) {
        try {
            return manager.getInstalledPackages(flags);
        } catch (RuntimeException e) {
            return new ArrayList<PackageInfo>();
        }
    }

    /** The default SMS app, whose notifications are never held back. */
    public static String getExtraWhitePackage(Context context) {
        return context == null ? null : Telephony.Sms.getDefaultSmsPackage(context);
    }
}
