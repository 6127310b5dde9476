// Stand-in for the DU Ad Platform SDK (com.duapps.ad), an ad network not served here: called
// members only. It hands no ad unless a test's own call sets one.
package com.duapps.ad;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Loads a DU ad for a placement: the ad in nextFill (set by a test's own call, taken once) is
 * handed to the listener; with none the listener hears no fill.
 */
public class DuNativeAd {
    public static NativeAd nextFill;

    private DuAdListener listener;
    private NativeAd source;

    public DuNativeAd(Context context, int placementId) {
        this(context, placementId, 1);
    }

    public DuNativeAd(Context context, int placementId, int cacheSize) {
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        NativeAd ad = nextFill;
        nextFill = null;
        if (listener == null) {
            return;
        }
        if (ad == null) {
            listener.onError(this, AdError.NO_FILL);
        } else {
            source = ad;
            listener.onAdLoaded(this);
        }
    }

    public NativeAd getRealSource() {
        return source;
    }

    public String getTitle() {
        return source == null ? null : source.getAdTitle();
    }

    public String getShortDesc() {
        return source == null ? null : source.getAdSocialContext();
    }

    public String getImageUrl() {
        return source == null ? null : source.getAdCoverImageUrl();
    }

    public String getIconUrl() {
        return source == null ? null : source.getAdIconUrl();
    }

    public String getCallToAction() {
        return source == null ? null : source.getAdCallToAction();
    }

    public float getRatings() {
        return source == null ? 0 : source.getAdStarRating();
    }

    public void unregisterView() {
    }
}
