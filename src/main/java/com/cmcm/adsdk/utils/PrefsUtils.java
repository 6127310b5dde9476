package com.cmcm.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.adsdk.AdSdk;

/** The ad SDK's stored values. */
public class PrefsUtils {
    private static SharedPreferences prefs() {
        return AdSdk.getContext().getSharedPreferences("cm_adsdk", Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
