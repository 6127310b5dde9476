/*
 * Stand-in for com.facebook.appevents.AppEventsLogger of the Facebook SDK (app-install analytics
 * sent to Facebook's servers, which no run here may reach; the real SDK also needs an app id and its
 * own init). It keeps whether the app is active, which is all its callers ask of it.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private static boolean active;

    public static void activateApp(Context context) {
        active = true;
    }

    public static void deactivateApp(Context context) {
        active = false;
    }
}
