/*
 * Adapter for the duapps network under the key "bd". loadNativeAd fails with code 10009 on invalid
 * extras or 3010 when the GDPR manager blocks ads, and otherwise constructs a DapNativeAd bound to
 * this adapter, the context and the extras. It reports a two-hour cache time and fixed report
 * values. The static initSdk passes the context and the result of v.b for "baidujson.txt" to
 * DuAdNetwork.init.
 */
package com.cmcm.adsdk.adapter;

import android.content.Context;

import com.alterel.util.v;
import com.duapps.ad.base.DuAdNetwork;

import java.util.Map;

public class DapNativeAdapter extends NativeloaderAdapter {

    
    public static final String dapPkgName = "com.baidu.ad";
    public static final int dapRes = 115;
    /**
     * Two hours in milliseconds: 2 * 3600 * 1000 = 7,200,000.
     */
    public static final long dapCacheTime = 2 * 3600 * 1000;
    public static String KEY_BD = "bd";

    @Override
    public String getAdKeyType() {
        return KEY_BD;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> extras) {
        if (!extrasAreValid(extras)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // Loading is blocked by the GDPR policy
        if(com.alterel.policy.gdpr.GdprManager.getInstance().isAdBlocked()){
            notifyNativeAdFailed(String.valueOf(3010));
            return;
        }
        new DapNativeAd(this, context, extras);

            apk.tool.patcher.RemoveAds.Zero();
     }

    @Override
    public long getDefaultCacheTime() {
        return dapCacheTime;
    }

    @Override
    public int getReportRes(String reportType) {
        return dapRes;
    }

    @Override
    public String getReportPkgName(String reportType) {
        return dapPkgName;
    }

    /**
     * Static, so it needs no adapter instance.
     */
    public  static void initSdk(Context context) {
        DuAdNetwork.init(context, v.b("baidujson.txt"));
    }

}
