package com.alterel.kinfoc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Values that reports carry: the installed version's key, the SIM's country code, the network.
 */
public final class ReportHelper {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private ReportHelper() {
    }

    /** The class's name with the installed version code: a new key for each version. */
    @SuppressWarnings("deprecation")
    public static String getClassKey(Context context, Class<?> cls) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return cls.getSimpleName() + "_" + info.versionCode;
        } catch (Exception e) {
            return "";
        }
    }

    /** The mobile country code of the SIM's operator, or "" without a SIM. */
    public static String getDefaultMcc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op != null && op.length() >= 3 ? op.substring(0, 3) : "";
    }

    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
