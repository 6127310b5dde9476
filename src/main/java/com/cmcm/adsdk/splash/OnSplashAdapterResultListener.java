package com.cmcm.adsdk.splash;

/** What a splash adapter tells its host, each with the adapter's ad type. */
public interface OnSplashAdapterResultListener {
    void onLoadSuccess(String adType);

    void onLoadError(String adType, String errorMsg);

    void onClick(String adType);

    void onShowFinish(String adType);
}
