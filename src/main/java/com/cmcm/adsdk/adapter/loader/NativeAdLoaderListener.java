/*
 * Receives a native loader's result: a wrapped ad or a MediationError.
 */
package com.cmcm.adsdk.adapter.loader;

public interface NativeAdLoaderListener {

    void onAdLoaded(MediationNativeAd ad);
    void onAdFailedToLoad(MediationError error);
}
