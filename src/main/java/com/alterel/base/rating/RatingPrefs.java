package com.alterel.base.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * The app-store rating state: whether the user has gone to rate the app, and when a rating dialog
 * was last shown (at most one a day).
 */
public final class RatingPrefs {
    private static final String PREFS = "rating_prefs";
    private static final String KEY_LAST_SHOWN = "rating_dialog_last_shown";
    private static final long SHOW_INTERVAL = 24L * 60 * 60 * 1000;

    private RatingPrefs() {
    }

    private static Context context() {
        return MoSecurityApplication.getAppContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Rating is asked for only until the user has gone to rate. */
    public static boolean isRateAllowed() {
        return !CmConfigPrefs.getInstance(context()).hasUserHadGpRated();
    }

    /** A day has passed since the last rating dialog. */
    public static boolean isRateStateEnabled() {
        long last = prefs().getLong(KEY_LAST_SHOWN, 0);
        return Math.abs(System.currentTimeMillis() - last) >= SHOW_INTERVAL;
    }

    public static void onDialogShown() {
        prefs().edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply();
    }

    public static boolean shouldShowRating() {
        return isRateAllowed();
    }

    public static void markRateClicked() {
        CmConfigPrefs.getInstance(context()).markUserHadGpRated();
    }

    /** Opens the app's page in the store app, or on the store's web site without one. */
    public static void openRatePage(Context context, boolean newTask) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No store and no browser.
            }
        }
    }
}
