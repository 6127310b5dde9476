package com.alterel.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Differences between phone makers' systems that screens work around.
 */
public final class CompatUtils {
    private CompatUtils() {
    }

    static String systemProperty(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    /** MIUI sets its version name property. */
    public static boolean isMiuiRom() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMiuiAboveM() {
        return isMiuiRom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** A toast-type window may hold a cover only before Android 7.1.1 took that away. */
    public static boolean isToastWindowSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }

    /** The battery profile is read from the system's power_profile resource. */
    public static boolean isPowerProfilePropertySupported() {
        return android.content.res.Resources.getSystem().getIdentifier("power_profile", "xml", "android") != 0;
    }

    /** Before Android 5.0 there is no usage access to ask for. */
    public static boolean shouldSkipUsageCheck() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
