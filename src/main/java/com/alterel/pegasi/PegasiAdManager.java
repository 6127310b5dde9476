/*
 * Keeps one native loader and one interstitial loader per placement id, each created lazily with
 * the application context, along with per-id loading and impression flags, registered load
 * callbacks and cached ad unit ids. A single shared instance comes from getInstance through a
 * holder class. loadNativeAd is the main path: it refuses a second request while the id's loading
 * flag is true, sets the flag, attaches a LoadCallbackAdapter carrying the registered callback,
 * and starts the load. The adapter clears the flag when the result arrives.
 */
package com.alterel.pegasi;

import android.text.TextUtils;

import com.alterel.util.OpLog;
import com.cmcm.ads.base.NativeAdItem;
import com.cmcm.adsdk.interstitial.InterstitialAd;
import com.cmcm.adsdk.nativead.NativeAdLoader;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.HashMap;

public class PegasiAdManager {

	/**
	 * Every map is keyed by placement id. The loader maps fill lazily in the getters below and are
	 * locked on the map object while those getters read or write them.
	 */
	private HashMap<String, NativeAdLoader> nativeAdLoaders = new HashMap<String, NativeAdLoader>();
	private HashMap<String, InterstitialAd> interstitialAdLoaders = new HashMap<String,  InterstitialAd>();
	private HashMap<String, Boolean> loadingFlags = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> impressionFlags = new HashMap<String, Boolean>();
	private HashMap<String, AdLoadCallback> listeners = new HashMap<String, AdLoadCallback>();

    private HashMap<String, String> adUnitIds = new HashMap<String, String>();

	/**
	 * The holder class delays construction until getInstance is first called, and class
	 * initialization ensures that happens only once.
	 */
	private static class AdManagerHolder {
		private static final PegasiAdManager INSTANCE = new PegasiAdManager();
	}

	public static final PegasiAdManager getInstance() {
		return AdManagerHolder.INSTANCE;
	}

	private PegasiAdManager() {
	}

    public String getCachedAdUnitId(String placementId) {

        return adUnitIds.get(placementId);
    }

    /**
     * getInterstitialAdLoader creates a loader for any non-empty id, so this returns early only
     * for an empty id. Otherwise it stores whatever ad unit id the loader reports.
     */
    public void cacheAdUnitId(String placementId) {
        InterstitialAd interstitialAdLoader = getInterstitialAdLoader(placementId);
        if(interstitialAdLoader == null){
            return;
        }
        String adUnitId = interstitialAdLoader.getAdUnitId();
        adUnitIds.put(placementId,adUnitId);
    }

	/**
	 * A null loader is stored as null and sets the impression flag to false, and the next
	 * getInterstitialAdLoader call then creates a fresh loader. A non-null loader sets the flag to
	 * true.
	 */
	public void setAdLoader(String id, InterstitialAd loader) {
		if(TextUtils.isEmpty(id)){
			return;
		}
		synchronized (interstitialAdLoaders) {
			interstitialAdLoaders.put(id, loader);
			setImpressionFlag(id, loader != null);
		}
	}

	final void setLoadingFlag(String id, Boolean isLoading) {
		if(TextUtils.isEmpty(id))
			return;
		loadingFlags.put(id, isLoading);
	}

	/**
	 * Unlike setLoadingFlag, this makes no empty-id check, so a null id is stored as a key.
	 */
	public void resetLoadingFlag(String id) {
		loadingFlags.put(id, new Boolean(false));
	}

	public void setImpressionFlag(String id, Boolean isAvailable) {
		if(TextUtils.isEmpty(id))
			return;
		synchronized(impressionFlags) {
			impressionFlags.put(id, isAvailable);
		}
	}
	
	public void resetImpressionFlag(String id) {
		synchronized(impressionFlags) {
			impressionFlags.put(id, new Boolean(false));
		}
	}
	
	public boolean isImpressed(String id) {
		synchronized(impressionFlags) {
			// An id that was never set reads as false instead of failing when null is unboxed.
			return impressionFlags.get(id)==null?false:impressionFlags.get(id);
		}
	}


	/**
	 * The callback is read when loadNativeAd starts a load, so it must be registered before that
	 * call to receive the result.
	 */
	public void setListener(String id, AdLoadCallback listener) {
		listeners.put(id, listener);
	}

	public NativeAdLoader getNativeAdLoader(String placementId) {

		if(TextUtils.isEmpty(placementId)){
			return null;
		}

		NativeAdLoader loader;
		synchronized (nativeAdLoaders) {
			loader = nativeAdLoaders.get(placementId);
			// Creating a loader also writes false into that id's loading flag.
			if (loader == null) {
				loader = new NativeAdLoader(
						MoSecurityApplication.getAppContext(), placementId);
				nativeAdLoaders.put(placementId, loader);
				loadingFlags.put(placementId, false);
			}
		}
		return loader;
	}

	public InterstitialAd getInterstitialAdLoader(String id) {

		if(TextUtils.isEmpty(id)){
			return null;
		}

		InterstitialAd loader;
		synchronized (interstitialAdLoaders) {
			loader = interstitialAdLoaders.get(id);
			if (loader == null) {
				loader = new InterstitialAd(
						MoSecurityApplication.getAppContext(), id);
				interstitialAdLoaders.put(id, loader);
			}
		}
		return loader;
	}

	public void loadNativeAd(String placementId){
		// A missing flag counts as not loading, so the first request for an id always goes ahead.
		if (loadingFlags.get(placementId) != null
				&& loadingFlags.get(placementId)) {
			log("placementId=" + placementId + " ad is loading, ignore the same ad request");
            return;
		}
		log("placementId=" + placementId + " start load ad");
		setLoadingFlag(placementId, new Boolean(true));
		NativeAdLoader loader = getNativeAdLoader(placementId);
		AdLoadCallback listener = listeners.get(placementId);
		// A fresh adapter is set on each load, so the result goes to the callback registered at
		// this moment.
		loader.setListener(new LoadCallbackAdapter(this, placementId, listener, loader));
		loader.load();
	}

	static void log(String msg) {
		OpLog.log("PegasiAd", msg);
	}

	public interface AdLoadCallback {
		public void onSuccess();

		public void onError(int code);

		public void onEvent(NativeAdItem event);
	}

	
}
