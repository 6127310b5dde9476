package com.cmcm.adsdk.interstitial;

import android.content.Context;
import android.content.Intent;

import com.cmcm.ads.base.NativeAdItem;
import com.cmcm.ads.base.NativeLoadListener;
import com.cmcm.adsdk.nativead.NativeAdLoader;

/**
 * An interstitial for a placement: loads an ad through the placement's sources, and shows it in
 * PicksInterstitialActivity, or, for a network that draws its own interstitial, through the
 * network's ad.
 */
public class InterstitialAd implements NativeLoadListener, InterstitialCloseListener {
    private final Context context;
    private final NativeAdLoader loader;
    private InterstitialAdCallback callback;
    private NativeAdItem ad;
    private String adUnitId;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        loader = new NativeAdLoader(context, placementId);
    }

    public void setListener(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    public void load() {
        loader.setListener(this);
        loader.load();
    }

    /** The ad type of the loaded ad, e.g. "mpi"; null before a load succeeds. */
    public String getAdUnitId() {
        return adUnitId;
    }

    /** Shows the loaded ad once; without one nothing happens. */
    public void show() {
        NativeAdItem shown = ad;
        ad = null;
        if (shown == null || shown.hasExpired()) {
            return;
        }
        if (shown.isNativeAd()) {
            PicksInterstitialActivity.setAdData(shown);
            PicksInterstitialActivity.setCloseListener(this);
            Intent intent = new Intent(context, PicksInterstitialActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            shown.registerViewForInteraction(null);
        }
        if (callback != null) {
            callback.onAdDisplayed();
        }
    }

    @Override
    public void onLoadSuccess() {
        ad = loader.getAd();
        if (ad == null) {
            onLoadError(NativeAdLoader.ERROR_NO_FILL);
            return;
        }
        adUnitId = ad.getAdTypeName();
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void onLoadError(int code) {
        if (callback != null) {
            callback.onAdLoadFailed(code);
        }
    }

    @Override
    public void onEvent(NativeAdItem clicked) {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    @Override
    public void onClose() {
        PicksInterstitialActivity.setCloseListener(null);
        if (callback != null) {
            callback.onAdDismissed();
        }
    }
}
