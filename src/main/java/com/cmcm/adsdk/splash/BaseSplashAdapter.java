package com.cmcm.adsdk.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Base of the splash adapters: loads its network's splash ad into a parent view for the
 * placement parameters it is given, and tells the listener.
 */
public abstract class BaseSplashAdapter {
    protected Context mContext;
    protected String mParamters;

    public abstract String getAdType();

    public abstract void onDestroy();

    protected abstract void loadSplashAd(Activity activity, OnSplashAdapterResultListener listener,
            ViewGroup adsParent);

    protected abstract void reportImpression();

    protected abstract void reportClick();
}
