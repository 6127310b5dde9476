package com.cmcm.adsdk.interstitial;

import android.view.View;

/** Opens the ad from its texts, icon or button, then closes the interstitial. */
class InterstitialClickListener implements View.OnClickListener {
    final PicksInterstitialActivity activity;

    InterstitialClickListener(PicksInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PicksInterstitialActivity.sAdData != null) {
            PicksInterstitialActivity.sAdData.handleClick();
        }
        activity.finish();
    }
}
