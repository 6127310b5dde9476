package com.alterel.util;

import com.ixvatra.security.core.MoSecurityApplication;

import java.util.Locale;

/**
 * The app's language and country: the user's choice from the settings, or the system's.
 */
public class PreferenceHelper {
    /** Stored when the user made no choice: the system's locale applies. */
    public static final String DEFAULT_LANGUAGE = "language_default";
    public static final String DEFAULT_COUNTRY = "country_default";
    /** A language whose texts run taller, so overlays sit higher. */
    public static final String SPECIAL_LANGUAGE = "ar";

    private final String language;
    private final String country;

    public PreferenceHelper(String language, String country) {
        this.language = language;
        this.country = country;
    }

    /** The app's current setting. */
    public static PreferenceHelper getInstance() {
        return MoSecurityApplication.getAppInstance().getLanguageCountry();
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
