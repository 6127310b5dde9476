package com.cmcm.adsdk.interstitial;

import com.cmcm.picks.OrionNativeAd;

/** The picks ad opened itself on a click: the interstitial closes. */
class NativeAdClickListener implements OrionNativeAd.AdListener {
    final PicksInterstitialActivity activity;

    NativeAdClickListener(PicksInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        activity.finish();
    }
}
