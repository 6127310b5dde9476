package com.alterel.pegasi;

import android.view.View;

/**
 * Hides the placeholder cover only when the image view reports status 1; any other status leaves
 * the placeholder shown.
 */
class CoverImageCallback implements com.alterel.bitmapcache.AppIconImageView.Listener {
    final PegasiAdManager2 owner;
    final PegasiAdManager2.AdViewHolder holder;

    CoverImageCallback(PegasiAdManager2 adManager, PegasiAdManager2.AdViewHolder adViewHolder) {
        this.owner = adManager;
        this.holder = adViewHolder;
    }

    @Override
    public void onStatusChanged(int status) {
        if (status == 1) {
            this.holder.defaultCoverView.setVisibility(View.GONE);
        }
    }
}
