package com.alterel.vpn.view;

import android.text.TextUtils;

/**
 * Address of a country's icon on the server the connection info names; null without one.
 */
public class ProfileIconUrls {
    public static String getIconUrl(String connectionInfo, String countryCode) {
        if (TextUtils.isEmpty(connectionInfo) || TextUtils.isEmpty(countryCode)) {
            return null;
        }
        return connectionInfo + "/icons/" + countryCode.toLowerCase() + ".png";
    }
}
