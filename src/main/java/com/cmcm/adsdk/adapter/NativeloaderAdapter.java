package com.cmcm.adsdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.ads.base.NativeAdItem;

import java.util.Map;

/**
 * Base of the network adapters: loads one ad of its network for the extras the loader gives
 * ("placementid": the network's own placement id) and tells the loader the result.
 */
public abstract class NativeloaderAdapter {

    /** The loader's side of one request. */
    public interface LoadCallback {
        void onAdapterLoaded(NativeloaderAdapter adapter, NativeAdItem ad);

        void onAdapterFailed(NativeloaderAdapter adapter, String errorMsg);
    }

    private LoadCallback callback;

    public abstract String getAdKeyType();

    public abstract void loadNativeAd(Context context, Map<String, Object> extras);

    public abstract long getDefaultCacheTime();

    public abstract int getReportRes(String type);

    public abstract String getReportPkgName(String type);

    public void setLoadCallback(LoadCallback callback) {
        this.callback = callback;
    }

    protected boolean extrasAreValid(Map<String, Object> extras) {
        return extras != null && extras.get("placementid") instanceof String
                && !TextUtils.isEmpty((String) extras.get("placementid"));
    }

    public void notifyNativeAdLoaded(NativeAdItem ad) {
        if (callback != null) {
            ad.setCacheTime(getDefaultCacheTime());
            callback.onAdapterLoaded(this, ad);
        }
    }

    public void notifyNativeAdFailed(String errorMsg) {
        if (callback != null) {
            callback.onAdapterFailed(this, errorMsg);
        }
    }
}
