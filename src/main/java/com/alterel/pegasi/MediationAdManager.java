/*
 * Process-wide singleton that preloads native and interstitial ads per placement id and hands each
 * one out once. Each placement gets one cached loader. A preload checks AdGate and returns early
 * when a load is in progress or a fresh ad is already cached. Otherwise it attaches
 * NativeAdLoadListener or InterstitialListener and starts loading. getNativeAd and
 * showInterstitialAd remove the entry from mediationAdMap, so each cached ad is taken at most
 * once. The loading, click and impression flags per placement sit in plain maps, and only loader
 * creation is synchronized.
 */
package com.alterel.pegasi;

import android.text.TextUtils;

import com.alterel.function.main.report.ResultsInterstitialReport;
import com.alterel.function.main.report.ResultsNativeReport;
import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.adsdk.adapter.loader.InterstitialAdLoader;
import com.cmcm.adsdk.adapter.loader.MediationAd;
import com.cmcm.adsdk.adapter.loader.MediationInterstitialAd;
import com.cmcm.adsdk.adapter.loader.MediationNativeAd;
import com.cmcm.adsdk.adapter.loader.NativeAdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.HashMap;
import java.util.Map;

public enum MediationAdManager {
    INSTANCE;


    /**
     * Loaders keyed by placement id. Each map is also the lock for its own get-or-create.
     */
    private final Map<String, NativeAdLoader> nativeAdLoaderMap = new HashMap<>();
    private final Map<String, InterstitialAdLoader> interstitialAdLoaderMap = new HashMap<>();
    /**
     * Set to true when a load starts here, and to false when a loader is created or
     * resetLoadingFlag runs. A missing entry reads as null.
     */
    private Map<String, Boolean> mIsLoading = new HashMap<>();

    /**
     * Click and impression flags per placement, set to false at the start of each native preload.
     */
    private Map<String, Boolean> mNativeAdIsClick = new HashMap<>();
    private Map<String, Boolean> mNativeAdIsImp = new HashMap<>();


    /**
     * 预加载的广告缓存
     */
    Map<String, MediationAd> mediationAdMap = new HashMap<>();

    public void preLoadNativeAd(String placementId) {
        if (AdGate.isAppAdDisabled()) return;

        // A null flag counts as not loading.
        if (mIsLoading.get(placementId) != null && mIsLoading.get(placementId)) {
            return;
        }

        //判断当前缓存中是否存在且未过期的MediationAd，避免重复加载
        if (mediationAdMap.get(placementId) != null && !mediationAdMap.get(placementId).hasExpired()) {
            return;
        }

        // Creates the loader on first use. An empty placement id returns null and ends the preload
        // here.
        NativeAdLoader adLoader = getNativeAdLoader(placementId);
        if (adLoader == null) return;
        // The listener is replaced on every preload, so only the latest call's listener is
        // attached.
        adLoader.setNativeAdLoaderListener(new NativeAdLoadListener(this, placementId));
        // The flag is set before loadAd, so a second preload during the load returns early.
        setLoading(placementId, true);

        setNativeAdClicked(placementId, false);
        setNativeAdImpressed(placementId, false);

        ResultsNativeReport mSponsorInformationReport = new ResultsNativeReport();
        // Reports the request, with ad state 1, before loading starts.
        mSponsorInformationReport.setPageId(PlacementIds.getPlacementType(placementId)).setAdState((byte) 1).report();

        adLoader.loadAd();
    }

    /**
     * Gives a loaded native ad impression and click listeners that hold this manager and the
     * placement id.
     */
    void bindNativeAdListeners(final MediationNativeAd mediationAd, final String placementId) {
        mediationAd.setImpressionListener(new NativeImpressionListener(this, placementId, mediationAd));

        mediationAd.setClickListener(new NativeClickListener(this, placementId, mediationAd));
    }

    /**
     * Creating a loader also sets the loading flag to false. An existing loader is returned
     * unchanged.
     */
    public NativeAdLoader getNativeAdLoader(String placementId) {
        synchronized (nativeAdLoaderMap) {
            if (TextUtils.isEmpty(placementId)) return null;
            NativeAdLoader adLoader = nativeAdLoaderMap.get(placementId);
            if (adLoader == null) {
                adLoader = new NativeAdLoader(MoSecurityApplication.getAppContext(), PlacementIds.getAdUnitId(placementId));
                nativeAdLoaderMap.put(placementId, adLoader);
                resetLoadingFlag(placementId);
            }
            return adLoader;
        }
    }
    /**
     * 重置是否正在加载状态
     */
    public void resetLoadingFlag(String placementId) {
        // Unlike setLoading, this doesn't skip empty ids.
        mIsLoading.put(placementId, false);
    }

    void setLoading(String placementId, Boolean isLoading) {
        if (TextUtils.isEmpty(placementId)) return;
        mIsLoading.put(placementId, isLoading);
    }

    final void setNativeAdClicked(String placementId, Boolean isClick) {
        if (TextUtils.isEmpty(placementId)) return;
        mNativeAdIsClick.put(placementId, isClick);
    }

    public boolean getNativeAdIsClick(String placementId) {
        if (TextUtils.isEmpty(placementId)) return false;
        Boolean isClick = mNativeAdIsClick.get(placementId);
        if (isClick != null) return isClick;
        return false;
    }

    public boolean getNativeAdIsImp(String placementId) {
        if (TextUtils.isEmpty(placementId)) return false;
        Boolean isImp = mNativeAdIsImp.get(placementId);
        if (isImp != null) return isImp;
        return false;
    }

    final void setNativeAdImpressed(String placementId, Boolean isImp) {
        if (TextUtils.isEmpty(placementId)) return;
        mNativeAdIsImp.put(placementId, isImp);
    }


    /**
     * Takes the entry out of the cache whatever its state, so an expired ad is dropped and null is
     * returned. The cast expects a native ad under this id.
     */
    public MediationNativeAd getNativeAd(String placementId) {
        if (mediationAdMap.size() <= 0) {
            return null;
        }
        MediationNativeAd nativeAd = (MediationNativeAd) mediationAdMap.remove(placementId);
        if (nativeAd != null && !nativeAd.hasExpired()) {
            return nativeAd;
        }
        return null;
    }

    /**
     * The scene id is used only when the loader is first created. Later calls with another scene
     * get the loader made for the first one.
     */
    public InterstitialAdLoader getInterstitialAdLoader(String placementId, int mSceneId) {
        synchronized (interstitialAdLoaderMap) {
            if (TextUtils.isEmpty(placementId)) {
                return null;
            }

            InterstitialAdLoader interstitialAdLoader = interstitialAdLoaderMap.get(placementId);
            if (interstitialAdLoader == null) {
                interstitialAdLoader = new InterstitialAdLoader(MoSecurityApplication.getAppContext(), AdUnitIds.getAdUnitId(placementId), mSceneId);
                interstitialAdLoaderMap.put(placementId, interstitialAdLoader);
                resetLoadingFlag(placementId);
            }

            return interstitialAdLoader;
        }
    }
    /**
     * The cache entry is removed before the ad object and loading flag are checked, so an ad that
     * fails those checks is discarded.
     */
    public void showInterstitialAd(String placementId, int scene) {
        if (AdGate.isPlacementBlocked(scene, placementId)) return;

        if (mediationAdMap.size() <= 0) {
            return;
        }
        MediationInterstitialAd tempInterstitialAd = (MediationInterstitialAd) mediationAdMap.remove(placementId);
        if (tempInterstitialAd == null || tempInterstitialAd.hasExpired()) {
            return;
        }

        Object adObj = tempInterstitialAd.getAdObj();
        if (adObj == null) {
            return;
        }
        // Also gives up when the placement has no loading flag or a load is still marked in
        // progress.
        if (mIsLoading.get(placementId) == null || mIsLoading.get(placementId)) {
            return;
        }
        // The show flag is set before show(), and the time and count after it. The time and count
        // feed the interval and frequency checks in AdGate.shouldLoadInterstitial.
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setShowInterstitialAd(true);
        ((InterstitialAd)adObj).show();
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setShowInterstitialAdTime(System.currentTimeMillis());
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).incrementShowInterstitialAdCount();
    }

    /**
     * Gated by the scene's cloud switch and by shouldLoadInterstitial, which may reset the show
     * count as a side effect.
     */
    public void preLoadInterstitialAd(int scene, String placementId) {
        if (AdGate.isPlacementBlocked(scene, placementId)) return;
        if (!AdGate.shouldLoadInterstitial()) return;
        if (mIsLoading.get(placementId) != null && mIsLoading.get(placementId)) {
            return;
        }

        //判断当前缓存中是否存在且未过期的MediationAd，避免重复加载
        if (mediationAdMap.get(placementId) != null && !mediationAdMap.get(placementId).hasExpired()) {
            return;
        }

        InterstitialAdLoader loader = getInterstitialAdLoader(placementId,scene);
        if (loader == null) return;
        // The listener carries the placement id and the scene.
        InterstitialListener listener = new InterstitialListener(MediationAdManager.this, placementId, scene);
        loader.setNativeAdLoaderListener(listener);
        setLoading(placementId, true);
        loader.loadAd();

        ResultsInterstitialReport infoCIR = new ResultsInterstitialReport();
        // Reports the request after loadAd, with the scene narrowed to a byte as the page id.
        infoCIR.setPageId((byte) scene).setAdState((byte) 1).report();
    }
}
