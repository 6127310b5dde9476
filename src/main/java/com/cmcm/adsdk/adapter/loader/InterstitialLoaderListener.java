/*
 * Receives the interstitial loader's load result and the shown ad's click, display and close
 * events.
 */
package com.cmcm.adsdk.adapter.loader;

public interface InterstitialLoaderListener {

    void onAdLoaded(MediationInterstitialAd ad);
    void onAdFailedToLoad(MediationError error);
    void onAdClick();
    void onAdDisplayed();
    void onAdClosed();
}
