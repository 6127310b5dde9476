package com.alterel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.Locale;

/**
 * The query that the app's server requests carry: its version and language.
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    @SuppressWarnings("deprecation")
    private static int versionCode() {
        Context context = AppFilter.getAppContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** "?v=VERSIONCODE&lang=LANGUAGE" */
    public static String getQueryParams() {
        return "?v=" + versionCode() + "&lang=" + Locale.getDefault().getLanguage();
    }

    public static String getAppUrlSuffix() {
        return getQueryParams();
    }

    public static String getDataUrlSuffix() {
        return getQueryParams();
    }

    /** "?key=KEY", with "&lang=LANGUAGE" when asked. */
    public static String buildParams(String key, boolean withLanguage) {
        return "?key=" + Uri.encode(key) + (withLanguage ? "&lang=" + Locale.getDefault().getLanguage() : "");
    }

    public static String buildQueryParams(String key, boolean withLanguage) {
        return buildParams(key, withLanguage);
    }
}
