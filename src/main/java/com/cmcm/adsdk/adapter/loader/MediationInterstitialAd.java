/*
 * Wrapper for a loaded interstitial ad that reports itself as an interstitial.
 */
package com.cmcm.adsdk.adapter.loader;

public class MediationInterstitialAd extends MediationAd {
    public MediationInterstitialAd(Object adObj) {
        super(adObj);
    }

    @Override
    public boolean isInterstitial() {
        return true;
    }


}
