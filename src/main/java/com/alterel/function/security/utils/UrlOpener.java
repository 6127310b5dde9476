/*
 * Builds a scan-report address from an MD5 and a package name and opens it through BrowserUtils in
 * a new task; it also shows toasts and normalizes strings.
 */
package com.alterel.function.security.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.util.AppUtils;

public class UrlOpener {
    private Context context;

    public static String normalizeString(String value, boolean allowNull) {
        // Null or empty input becomes null or an empty string depending on allowNull; any other
        // value comes back as an equal new string.
        if (TextUtils.isEmpty(value)) {
            return allowNull ? null : "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(value);
        return sb.toString();
    }

    public UrlOpener(Context ctx) {
        this.context = ctx;
    }

    public void showMessage(String message) {
        AppUtils.showToast(context, message);
    }

    public void openCheckUrl(String Md5, String pkg) {
        String url = null;
        // Any exception while building leaves url null, so nothing is opened.
        try {
            url = buildCheckUrl(Md5, pkg);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(url)) {
            BrowserUtils.openUrlInBrowser(context, url, false);
        }
    }

    private String buildCheckUrl(String Md5, String pkg) {
        // The values are concatenated without URL encoding, and a null argument appears as the
        // text null.
        return "http://report.scanner.example/?smd5=" + Md5+"&p="+pkg+"&hl=en";
    }
}
