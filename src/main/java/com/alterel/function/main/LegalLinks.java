package com.alterel.function.main;

import android.app.Activity;

/**
 * The legal pages that the consent dialogs link to, opened in the app's web screen.
 */
public final class LegalLinks {
    public static final String PRIVACY = "https://www.example.com/privacy";
    public static final String EULA = "https://www.example.com/eula";
    static final String AD_CHOICE = "https://www.example.com/ads";
    static final String YOUR_AD_CHOICES = "https://youradchoices.com/";
    static final String THIRD_PARTY_ADS = "https://www.example.com/third-party-ads";

    private LegalLinks() {
    }

    public static void openPrivacy(Activity activity) {
        CommonWebActivity.start(activity, "Privacy policy", PRIVACY, false);
    }

    public static void openEula(Activity activity) {
        CommonWebActivity.start(activity, "Terms of use", EULA, false);
    }

    public static void openAdChoice(Activity activity) {
        CommonWebActivity.start(activity, "Ad choices", AD_CHOICE, false);
    }

    public static void openYourAdChoices(Activity activity) {
        CommonWebActivity.start(activity, "Your ad choices", YOUR_AD_CHOICES, false);
    }

    public static void openThirdPartyAds(Activity activity) {
        CommonWebActivity.start(activity, "Third-party ads", THIRD_PARTY_ADS, false);
    }
}
