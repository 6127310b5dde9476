/*
 * Starts one Baidu native ad load per loadNativeAd call from an extras map and supplies fixed
 * reporting and cache values. Invalid extras fail at once with code 10009. Otherwise the
 * placementid string is parsed to an int and handed to a new BaiduNativeAd, which reports back
 * through notifyNativeAdLoaded or notifyNativeAdFailed.
 */
package com.cmcm.adsdk.adapter;

import android.content.Context;

import com.cmcm.utils.d;
import com.duapps.ad.DuNativeAd;

import java.util.Map;

/**
 * 百度native
 */
public class BaiduNativeAdapter extends NativeloaderAdapter {

    public static String KEY_BD = "bd";

    public final int MAX_LOAD_ITEM = 3;// 加载上限数量
    String TAG = "JUHE_AD";
    /**
     * Set by BaiduNativeAd.loadBMAd, so each new load replaces the previous request's ad.
     */
    DuNativeAd nativeAd;

    int mRequestAdSize = 1;
    private Context mContext;
    private Map<String, Object> mExtras;
    String mPlacementId;

    private int PID;
    private static final int CACHESZIE = 1;

    @Override
    public void loadNativeAd(Context context, Map<String, Object> extras) {

        this.mContext = context;
        this.mExtras = extras;
        if (!extrasAreValid(extras)) {
            notifyNativeAdFailed(String.valueOf(10009));
        } else {
            mPlacementId = (String) mExtras.get("placementid");

            if (mExtras.containsKey("load_size")) {
                try {
                    // A load_size that is not an Integer throws ClassCastException, which is
                    // caught, and the size falls back to CACHESZIE, which is 1.
                    mRequestAdSize = ( Integer ) mExtras.get("load_size");
                    mRequestAdSize = d.a(mRequestAdSize, CACHESZIE, MAX_LOAD_ITEM);
                } catch (Exception e ) {
                    mRequestAdSize = CACHESZIE;
                }
            }

            // placementid must be a decimal integer string, for example "12345" becomes 12345.
            PID = Integer.parseInt(mPlacementId);
            new BaiduNativeAd(BaiduNativeAdapter.this).loadBMAd(mContext, PID);
        }
    }

    private int BD_RES = 115;
    @Override
    public int getReportRes(String pkgName) {
        // Returns the same value whatever pkgName is passed.
        return BD_RES;
    }

    @Override
    public String getReportPkgName(String pkgName) {
        return "com.baidu.ad";
    };

    @Override
    public String getAdKeyType() {
        return KEY_BD;
    }

    @Override
    public long getDefaultCacheTime() {
        // 3600 * 1000 = 3,600,000 milliseconds, which is one hour.
        return 3600 * 1000;
    }

}
