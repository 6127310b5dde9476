package com.cmcm.adsdk.interstitial;

import android.view.View;

/** Opens the ad from its detail area; the screen stays. */
class DetailClickListener implements View.OnClickListener {
    final PicksInterstitialActivity activity;

    DetailClickListener(PicksInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PicksInterstitialActivity.sAdData != null) {
            PicksInterstitialActivity.sAdData.handleClick();
        }
    }
}
