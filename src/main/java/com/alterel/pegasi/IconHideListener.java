/*
 * Icon status listener that hides the holder's default cover view when the icon view reports
 * status 1. Any other status leaves the cover as it is.
 */
package com.alterel.pegasi;

import com.alterel.bitmapcache.AppIconImageView;

class IconHideListener implements AppIconImageView.Listener {
    final MediationNativeAdView adView;
    final PegasiAdSlot.AdViewHolder holder;

    IconHideListener(MediationNativeAdView mediationnativeadview, PegasiAdSlot.AdViewHolder adviewholder)
    {
        adView = mediationnativeadview;
        holder = adviewholder;
    }

    @Override
    public void onStatusChanged(int i)
    {
        if(i == 1)
            holder.defaultCoverView.setVisibility(8);
    }
}
