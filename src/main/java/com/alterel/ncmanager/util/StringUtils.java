package com.alterel.ncmanager.util;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmptyOrNull(CharSequence text) {
        // The literal text "null" in any case also counts as empty.
        return TextUtils.isEmpty(text) || String.valueOf(text).equalsIgnoreCase("null");
    }
}
