/*
 * Loads a splash ad through SplashAdLoader and places the ad's view in the caller's container,
 * reporting every result under the ad type "cm". loadSplashAd checks its inputs, records the start
 * time and starts the loader with a SplashAdListener. That listener calls back into
 * onLoadFinished, which logs the elapsed time, reports an error or success, shows the ad and
 * attaches its view. loadSplashAd must run first, because onLoadFinished reads the container, the
 * result listener and the start time that it stores.
 */
package com.cmcm.adsdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.adsdk.AdSdk;
import com.cmcm.adsdk.splash.BaseSplashAdapter;
import com.cmcm.adsdk.splash.OnSplashAdapterResultListener;
import com.cmcm.picks.internal.splash.SplashAdLoader;
import com.cmcm.picks.internal.splash.SplashAdParams;
import com.cmcm.utils.Logger;

public class PicksSplashAdapter extends BaseSplashAdapter {
    private static final int ABROAD_SHOW_TYPE = 60004;

    private static final int CACHE_TIME = 1;
    private static final int CHINA_SHOW_TYPE = 60001;
    private static final int SHOW_TIME = 5;
    private static final String TAG = "SplashAdManager";
    private static final int WAIT_TIME = 5000;
    private ViewGroup adsParent;
    private SplashAdLoader mAd;
    /**
     * Package-private so SplashAdListener can forward click and show-finished events to it
     * directly.
     */
    OnSplashAdapterResultListener mOnSplashAdapterResultListener;
    private String posid;
    /**
     * onLoadFinished subtracts this from the current time to log the load duration; for example, a
     * start at 1000 and a finish at 1800 logs 800.
     */
    private long mTimestampLoad = 0;

    @Override
    public String getAdType() {
        return "cm";
    }

    @Override
    public void onDestroy() {
        // With the loader gone, a later onLoadFinished skips show() but still adds the view.
        this.mAd = null;
    }

    @Override
    protected void loadSplashAd(Activity activity, OnSplashAdapterResultListener splashAdapterResultListener, ViewGroup adsParent) {
        this.mContext = activity.getApplicationContext();
        this.adsParent = adsParent;
        this.mOnSplashAdapterResultListener = splashAdapterResultListener;
        this.mTimestampLoad = System.currentTimeMillis();
        this.posid = this.mParamters;
        // If the context, container, placement id or image loader is missing, the load ends with a
        // single onLoadError and no loader is created.
        if (this.mContext == null || this.adsParent == null || TextUtils.isEmpty(this.posid) || AdSdk.getImageLoader() == null) {
            if (this.mOnSplashAdapterResultListener != null) {
                this.mOnSplashAdapterResultListener.onLoadError("cm", "ssp adtype configured incorrectly");
                return;
            }
            return;
        }
        Logger.debug("SplashAdManager", "cm load splash ad,and the placeid = " + this.posid);
        // Builds the request from the placement id and the class constants; WAIT_TIME is widened
        // to long.
        SplashAdParams splashAdParams = new SplashAdParams(this.posid, 1, SHOW_TIME, (long) WAIT_TIME, ABROAD_SHOW_TYPE);
        this.mAd = new SplashAdLoader(splashAdParams, new SplashAdListener(this));
        this.mAd.load();
    }

    @Override
    protected void reportImpression() {
    }

    @Override
    protected void reportClick() {
    }

    final void onLoadFinished(View ad, String errMsg) {
        Logger.info("SplashAdManager", "cm load splash time:" + (System.currentTimeMillis() - this.mTimestampLoad));
        // A null view means failure, and errMsg carries the loader's reason.
        if (ad == null) {
            if (this.mOnSplashAdapterResultListener != null) {
                this.mOnSplashAdapterResultListener.onLoadError("cm", errMsg);
                return;
            }
            return;
        }
        // Success is reported first, then the loader is shown, then the view is attached.
        if (this.mOnSplashAdapterResultListener != null) {
            this.mOnSplashAdapterResultListener.onLoadSuccess("cm");
        }
        if (this.mAd != null) {
            this.mAd.show();
        }
        // This relies on adsParent being non-null, which loadSplashAd checked before it started
        // the loader.
        this.adsParent.addView(ad);
    }
}
