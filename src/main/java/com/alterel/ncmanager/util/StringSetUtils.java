package com.alterel.ncmanager.util;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class StringSetUtils {
    /** The non-empty entries, in order and without repeats; null for a null array. */
    public static Set<String> toSet(String[] items) {
        if (items == null) return null;
        Set<String> set = new LinkedHashSet<String>();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) set.add(item);
        }
        return set;
    }
}
