package com.alterel.function.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The home screen under the name the feature screens use to go back home: it opens the launcher's
 * home screen, MiniMainActivity, with the caller's "extras_where". The screen is named by its class
 * name so that the feature screens don't depend on it.
 */
public final class MainActivity {
    static final String HOME_CLASS = "com.alterel.function.main.MiniMainActivity";

    private MainActivity() {
    }

    public static void start(Context context, int where) {
        Intent intent = new Intent();
        intent.setClassName(context, HOME_CLASS);
        intent.putExtra("extras_where", where);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Activity activity, int where) {
        start(activity, where);
    }

    /** The home screen has one page, so every tab opens it as it is. */
    public static void startWithTab(Activity activity, int tab) {
        start(activity, 1);
    }
}
