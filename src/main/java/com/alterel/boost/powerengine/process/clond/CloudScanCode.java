package com.alterel.boost.powerengine.process.clond;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashSet;

/** The packages whose accessibility service the user has turned on. */
class CloudScanCode {
    private final HashSet<String> packages = new HashSet<String>();

    CloudScanCode(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (!TextUtils.isEmpty(enabled)) {
            for (String s : enabled.split(":")) {
                ComponentName cn = ComponentName.unflattenFromString(s);
                if (cn != null) {
                    packages.add(cn.getPackageName());
                }
            }
        }
    }

    boolean contains(String pkg) {
        return pkg != null && packages.contains(pkg);
    }
}
