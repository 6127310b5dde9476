package com.alterel.ncmanager.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alterel.function.msgprivacy.util.NotificationPermissionUtils;
import com.alterel.function.msgprivacy.util.NotificationUtils;

/**
 * Screen measures and the two notification permissions the cleaner and message privacy need:
 * posting notifications, and reading them as a notification listener.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Whether this app may post notifications. */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationPermissionUtils.isNotificationEnabled(context);
    }

    public static boolean isNotificationAllowed(Context context) {
        return areNotificationsEnabled(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return areNotificationsEnabled(context);
    }

    /** Whether this app's notification listener has been granted access. */
    public static boolean isListenerEnabled(Context context) {
        return NotificationUtils.isNotificationListenerEnabled(context);
    }
}
