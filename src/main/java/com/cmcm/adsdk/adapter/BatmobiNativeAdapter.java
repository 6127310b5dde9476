/*
 * Starts MntLib native ad loads under the key "bm". loadNativeAd checks the extras and the GDPR
 * block, reads the placement id and clamps an optional load_size. It then hands the placement id
 * to a new BatmobiNativeAd, which calls back into this adapter's notify methods. The adapter also
 * supplies cache time and report values for this network, and holds the mCoverUrl field that
 * BatmobiNativeAd writes and reads while loading.
 */
package com.cmcm.adsdk.adapter;

import android.content.Context;

import com.alterel.util.p;

import java.util.Map;

public class BatmobiNativeAdapter extends NativeloaderAdapter {
    public static final String BATMOBI_ID = "YOUR_BATMOBI_APP_KEY";
    public static String KEY_BM = "bm";
    String mCoverUrl;
    String mPlacementId;
    private Context mContext;
    private Map<String, Object> mExtras;
    public final int MAX_LOAD_ITEM = 3;
    int mRequestAdSize = 1;

    private int BM_RES = 112;

    @Override
    public String getAdKeyType() {
        return KEY_BM;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> extras) {
        mContext = context;
        mExtras = extras;

        // Invalid extras fail with code 10009 before the GDPR check or any SDK call; a GDPR block
        // fails with 3010.
        if (!extrasAreValid(mExtras)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // Loading is blocked by the GDPR policy
        if(com.alterel.policy.gdpr.GdprManager.getInstance().isAdBlocked()){
            notifyNativeAdFailed(String.valueOf(3010));
            return;
        }
        mPlacementId = (String) mExtras.get("placementid");
        p.a("JUHE_AD", "BatmobiNativeAdapter     loadNativeAd回调 mPlacementId： " + mPlacementId);
       if ( extras.containsKey("load_size")){
            try {
                // A null value throws on unboxing and a non-Integer value throws on the cast; in
                // both cases the catch falls back to a size of one.
                mRequestAdSize = (Integer) extras.get("load_size");
                mRequestAdSize = com.cmcm.utils.d.a(mRequestAdSize, 1, MAX_LOAD_ITEM);
            }catch (Exception e){
                mRequestAdSize = 1;
            }
        }

        BatmobiNativeAd mBatmobiNativeAd = new BatmobiNativeAd(this);
        mBatmobiNativeAd.loadBMAd(context, mPlacementId);
    }

    @Override
    public long getDefaultCacheTime() {
        // One hour in milliseconds: 3600 * 1000 = 3,600,000.
        return 3600 * 1000;
    }

    @Override
    public int getReportRes(String reportType) {
        return BM_RES;
    }

    @Override
    public String getReportPkgName(String reportType) {
        String BM_PKGNAME = "com.batmobi.ad";
        return BM_PKGNAME;
    }
}
