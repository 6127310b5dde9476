/*
 * Static helpers that start activities and report failure as a false return instead of an
 * exception, plus a reflective call to overridePendingTransition and a null-safe check of whether
 * a Context is a finishing Activity.
 */
package com.alterel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Method;

public final class ActivityUtil {
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // A non-Activity context gets a flag added to the caller's Intent object itself, so
            // the Intent stays changed after this returns.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void overrideTransitionNone(Context context) {
        if (Build.VERSION.SDK_INT >= 5) {
            try {
                // The method is looked up on the runtime class, so only contexts that declare this
                // two-int method take part; for any other context getMethod throws and the empty
                // catch below ignores it.
                Method method = context.getClass().getMethod("overridePendingTransition", new Class[]{Integer.TYPE, Integer.TYPE});
                if (method != null) {
                    method.invoke(context, new Object[]{Integer.valueOf(-1), Integer.valueOf(-1)});
                }
            } catch (Exception e) {
            }
        }
    }

    public static boolean isActivityFinishing(Context context) {
        return context != null && (context instanceof Activity) && ((Activity) context).isFinishing();
    }
}
