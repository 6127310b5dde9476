// Stand-in for the MoPub SDK (com.mopub.mobileads), an ad network not rebuilt here: called
// members only. The first commit never loads or shows it.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;

    public MoPubInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
    }

    public String getKeywords() {
        return adUnitId;
    }

    /** Nothing is ever loaded. */
    public boolean isReady() {
        return false;
    }

    public void destroy() {
    }
}
