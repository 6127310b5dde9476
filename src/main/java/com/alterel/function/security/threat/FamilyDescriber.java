package com.alterel.function.security.threat;

import android.content.Context;
import android.text.TextUtils;

/**
 * Title of a flagged app: the app name followed by the threat family the virus name gives.
 */
public class FamilyDescriber {

    /** Null when the virus name carries no family, so the caller shows the app name alone. */
    public static String getFamilyDescription(Context context, String virusName, String appName) {
        if (TextUtils.isEmpty(virusName)) {
            return null;
        }
        String[] parts = virusName.split("\\.");
        if (parts.length < 3 || TextUtils.isEmpty(parts[2])) {
            return null;
        }
        return (TextUtils.isEmpty(appName) ? "" : appName + " ") + "(" + parts[2] + ")";
    }
}
