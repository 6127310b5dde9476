package com.cmcm.adsdk;

import android.content.Context;

/**
 * The SDK's stored settings.
 */
public class AdSdkConfig {
    static final String PREFS = "cm_adsdk";

    /** Records whether the user consented to personalised ads (GDPR). */
    public static void setGdprConsent(Context context, boolean consent) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("gdpr_consent", consent).apply();
    }
}
