package com.cmcm.adsdk.d;

/**
 * Told when a network's own interstitial is shown and dismissed.
 */
public interface InterstitialCallBack {
    void onAdShown();

    void onAdDismissed();
}
