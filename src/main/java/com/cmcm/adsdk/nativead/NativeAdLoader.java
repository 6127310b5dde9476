package com.cmcm.adsdk.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.ads.base.NativeAdItem;
import com.cmcm.ads.base.NativeLoadListener;
import com.cmcm.adsdk.AdSdk;
import com.cmcm.adsdk.adapter.NativeloaderAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one native ad for a placement: tries the placement's ad sources in their configured
 * order, each through its network adapter, and keeps the first ad that arrives until it is taken
 * or expires. Results reach the listener on the main thread.
 */
public class NativeAdLoader implements NativeloaderAdapter.LoadCallback {
    /** The placement has no ad source. */
    public static final int ERROR_NO_CONFIG = 10001;
    /** Every source failed. */
    public static final int ERROR_NO_FILL = 10002;

    private final Context context;
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeLoadListener listener;
    private List<AdSdk.Source> sources;
    private int index;
    private boolean loading;
    private NativeAdItem ad;
    private String errorMsg = "";

    public NativeAdLoader(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(NativeLoadListener listener) {
        this.listener = listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void load() {
        synchronized (this) {
            if (loading) {
                return;
            }
            if (ad != null && !ad.hasExpired()) {
                finish(0);
                return;
            }
            sources = AdSdk.getSources(placementId);
            index = -1;
            errorMsg = "";
            if (sources.isEmpty()) {
                errorMsg = "no ad source for " + placementId;
                finish(ERROR_NO_CONFIG);
                return;
            }
            loading = true;
        }
        loadNext();
    }

    private void loadNext() {
        AdSdk.Source source;
        synchronized (this) {
            index++;
            if (index >= sources.size()) {
                loading = false;
                finish(ERROR_NO_FILL);
                return;
            }
            source = sources.get(index);
        }
        NativeloaderAdapter adapter = createAdapter(source.type);
        if (adapter == null) {
            onAdapterFailed(null, "no adapter for " + source.type);
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("placementid", source.placementId);
        extras.put("load_size", 1);
        adapter.setLoadCallback(this);
        adapter.loadNativeAd(context, extras);
    }

    private static NativeloaderAdapter createAdapter(String type) {
        String className = AdSdk.getAdapterClass(type);
        if (className == null) {
            return null;
        }
        try {
            return (NativeloaderAdapter) Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onAdapterLoaded(NativeloaderAdapter adapter, NativeAdItem loaded) {
        synchronized (this) {
            if (!loading) {
                return;
            }
            loading = false;
            ad = loaded;
        }
        finish(0);
    }

    @Override
    public void onAdapterFailed(NativeloaderAdapter adapter, String msg) {
        synchronized (this) {
            if (!loading) {
                return;
            }
            errorMsg = (adapter == null ? "" : adapter.getAdKeyType() + ":") + msg;
        }
        loadNext();
    }

    private void finish(final int code) {
        final NativeLoadListener l = listener;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    l.onLoadSuccess();
                } else {
                    l.onLoadError(code);
                }
            }
        });
    }

    /** Hands the loaded ad over once; clicks on it reach the listener's onEvent. */
    public synchronized NativeAdItem getAd() {
        NativeAdItem result = ad;
        ad = null;
        if (result == null || result.hasExpired()) {
            return null;
        }
        result.setEventListener(listener);
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorInfo() {
        return errorMsg;
    }
}
