package com.cmcm.adsdk.interstitial;

import android.graphics.Bitmap;

import com.cmcm.adsdk.ImageLoader;

/** Puts the loaded image into the interstitial's iconView; a failed image leaves it empty. */
class IconImageLoadListener implements ImageLoader.ImageListener {
    final PicksInterstitialActivity activity;

    IconImageLoadListener(PicksInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        activity.iconView.setImageBitmap(bitmap);
    }

    @Override
    public void onFailed(String url) {
    }
}
