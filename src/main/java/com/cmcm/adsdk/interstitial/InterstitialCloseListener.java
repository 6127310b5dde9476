package com.cmcm.adsdk.interstitial;

/** Told when the interstitial screen closes. */
public interface InterstitialCloseListener {
    void onClose();
}
