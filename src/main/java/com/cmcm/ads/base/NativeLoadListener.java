package com.cmcm.ads.base;

/**
 * Callbacks of a native ad loader: the load result, and onEvent with the ad that was clicked.
 */
public interface NativeLoadListener {
    void onLoadSuccess();

    void onLoadError(int code);

    void onEvent(NativeAdItem ad);
}
