package com.cmcm.adsdk.interstitial;

import android.graphics.Bitmap;

import com.cmcm.adsdk.ImageLoader;

/** Puts the loaded image into the interstitial's coverImageView; a failed image leaves it empty. */
class CoverImageLoadListener implements ImageLoader.ImageListener {
    final PicksInterstitialActivity activity;

    CoverImageLoadListener(PicksInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        activity.coverImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onFailed(String url) {
    }
}
