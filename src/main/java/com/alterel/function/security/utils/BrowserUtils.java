/*
 * Opens a URL with an ACTION_VIEW intent in a new task and reports whether ActivityUtil managed to
 * start it.
 */
package com.alterel.function.security.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.util.ActivityUtil;

public class BrowserUtils {
    public static boolean openUrlInBrowser(Context context, String _url, boolean sysbrowser){
        if(context==null||TextUtils.isEmpty(_url))
            return false;

        // A true value returns false without starting anything; only the false path builds the
        // intent.
        if(sysbrowser)
            return false;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
        // NEW_TASK lets the start succeed from a non-Activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ActivityUtil.startActivitySafely(context, intent);
    }

    public static boolean isSupported(){
        return false;
    }
}
