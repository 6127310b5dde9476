package com.alterel.function.boost.onetap;

import android.content.Context;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.alterel.util.HomeLauncherHelper;
import com.cmcm.lite.R;

/** Puts the battery standby shortcut on the home screen. */
public class OneTapController {

    public static boolean createShortcut(Context context) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "app_standby")
                .setShortLabel(context.getString(R.string.boost_tag_acc_main_title))
                .setIcon(IconCompat.createWithResource(context, R.drawable.boost_standby_shortcut))
                .setIntent(HomeLauncherHelper.ShortcutIntentFactory.createShortcutIntent(8))
                .build();
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
