package com.alterel.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.ixvatra.security.core.MoSecurityApplication;

import java.util.Locale;

/**
 * Shows a screen in the language chosen in the app's settings.
 */
public class LanguageHelper {
    private static final LanguageHelper sInstance = new LanguageHelper();

    public static LanguageHelper getInstance() {
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    public void applyTo(Activity activity) {
        PreferenceHelper setting = MoSecurityApplication.getAppInstance().getLanguageCountry();
        Locale locale = new Locale(setting.getLanguage(), setting.getCountry());
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        if (!locale.equals(config.locale)) {
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
