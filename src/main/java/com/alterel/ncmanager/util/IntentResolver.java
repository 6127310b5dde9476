package com.alterel.ncmanager.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class IntentResolver {

    /** Whether some activity handles the intent. */
    public static boolean canResolve(Context context, Intent intent) {
        return context != null && intent != null
                && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Whether the app may draw its overlay over other apps. */
    public static boolean canResolve(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /** Starts the intent when it resolves; returns whether it was started. */
    public static boolean startIntent(Context context, Intent intent) {
        if (!canResolve(context, intent)) return false;
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
