/*
 * Image-load listener for an ad cover: when the cover image view reports status 1, it hides the
 * holder's default cover view; any other status leaves that view as it is.
 */
package com.alterel.pegasi;

import android.view.View;

class CoverImageCallback implements com.alterel.bitmapcache.AppIconImageView.Listener {
    final PegasiAdSlot owner;
    final PegasiAdSlot.AdViewHolder holder;

    CoverImageCallback(PegasiAdSlot adManager, PegasiAdSlot.AdViewHolder adViewHolder) {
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
