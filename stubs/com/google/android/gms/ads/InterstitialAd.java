// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
// here: called members only. It hands no ad unless a test's own call sets one.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial: a load fills only when a test's own call has set nextFill (taken once); show()
 * tells the listener the ad opened and, as nothing is drawn, closed.
 */
public class InterstitialAd {
    public static boolean nextFill;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = nextFill;
        nextFill = false;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener l = listener;
        if (l != null) {
            l.onAdOpened();
            l.onAdClosed();
        }
    }
}
