package com.cmcm.adsdk.interstitial;

/**
 * Lifecycle of one interstitial: loaded or failed, then displayed, clicked and dismissed.
 */
public interface InterstitialAdCallback {
    void onAdLoadFailed(int errorCode);

    void onAdLoaded();

    void onAdClicked();

    void onAdDisplayed();

    void onAdDismissed();
}
