package com.alterel.function.boost.boostengine;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Packages that are never treated as abnormal or killed: the keyboard in use, or every enabled
 * keyboard when allEnabled is set.
 */
public class BoostChecker {
    private final Set<String> excluded = new HashSet<String>();

    public BoostChecker(Context context, boolean allEnabled) {
        if (allEnabled) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> methods = imm == null ? null : imm.getEnabledInputMethodList();
            if (methods != null) {
                for (InputMethodInfo info : methods) {
                    excluded.add(info.getPackageName());
                }
            }
        } else {
            String current = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
            ComponentName name = TextUtils.isEmpty(current) ? null : ComponentName.unflattenFromString(current);
            if (name != null) {
                excluded.add(name.getPackageName());
            }
        }
    }

    public boolean isExcluded(String packageName) {
        return packageName != null && excluded.contains(packageName);
    }
}
