package com.cmcm.adsdk.interstitial;

import android.view.View;

/** Closes the interstitial. */
class CloseClickListener implements View.OnClickListener {
    final PicksInterstitialActivity activity;

    CloseClickListener(PicksInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
