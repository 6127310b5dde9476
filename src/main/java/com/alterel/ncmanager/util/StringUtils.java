/*
 * Treats null, empty text and the text "null" in any case as empty, so "NULL" gives true, and
 * turns a null object into "".
 */
package com.alterel.ncmanager.util;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmptyOrNull(CharSequence text) {
        return TextUtils.isEmpty(text) || String.valueOf(text).equalsIgnoreCase("null");
    }

    public static String toSafeString(Object object) {
        if (object == null) {
            return "";
        }

        if (object instanceof String) {
            return (String) object;
        }

        return object.toString();
    }
}
