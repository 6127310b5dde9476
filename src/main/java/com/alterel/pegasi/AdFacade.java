/*
 * Routes ad requests for a placement id to one of two back ends. When AdGate allows the id, calls
 * go to MediationAdManager.INSTANCE; otherwise they go to PegasiAdSlot or PegasiAdManager. Each
 * routed method calls isMediationEnabled first, so the switch is read on every call rather than
 * cached. Native ad retrieval and the click and impression queries always read the mediation
 * manager, whatever the switch says.
 */
package com.alterel.pegasi;

import android.text.TextUtils;

import com.cmcm.adsdk.adapter.loader.MediationNativeAd;

/**
 * 广告 Facade，统一入口调用新 AdSDK
 */

public class AdFacade {


    /**
     * Reads the per-placement switch from AdGate and returns it unchanged; the debug log call does
     * nothing.
     */
    public static boolean isMediationEnabled(String posid) {
        boolean mediationSwitch = AdGate.isPosidAllowed(posid);
        logDebug("placementId:" + posid + "   mediationSwitch:" + mediationSwitch);
        return mediationSwitch;
    }

    /**
     * 预加载原生广告
     */
    public static void preloadNativeAd(String posid) {
        if (isMediationEnabled(posid)) {
            MediationAdManager.INSTANCE.preLoadNativeAd(posid);
        } else {
            PegasiAdSlot.preloadAd(posid);
        }
    }

    /**
     * 提供原生广告，不为空调用 register, 为空请必须重新 preload
     */
    public static MediationNativeAd getNativeAd(String placementId) {

        // A null or empty id returns null before reaching the manager, and the caller must then
        // preload again.
        if(TextUtils.isEmpty(placementId)){
            return null;
        }

        return MediationAdManager.INSTANCE.getNativeAd(placementId);
    }

    /**
     * 预加载插屏广告，需要在外部确认广告可以填充之前使用
     */
    public static void preloadInterstitialAd(int adType) {
        // Type codes with no case in AdUnitIds.getPlacementIdByType give a null id here, and that
        // null is still passed to the switch check.
        String posid = AdUnitIds.getPlacementIdByType(adType);
        if (isMediationEnabled(posid)) {
            MediationAdManager.INSTANCE.preLoadInterstitialAd(adType,posid);
        }else{
            PegasiAdSlot.loadAdForType(adType);
        }
    }

    /**
     * 展示插屏广告
     */
    public static void showInterstitialAd(String posid, int adtype) {

        // Returns without showing anything when AdGate.isAdFeatureOn() reports true; the mediation
        // switch is not consulted in that case.
        if (AdGate.isAdFeatureOn()) {
            // 处理广告关
            return;
        }

        if (isMediationEnabled(posid)) {
            MediationAdManager.INSTANCE.showInterstitialAd(posid, adtype);
        } else {
            PegasiAdSlot.dismissInterstitial(posid, adtype);
        }
    }

    /**
     * 重置 loadingFlag
     */
    public static void resetLoadingFlag(String posid) {

        if (isMediationEnabled(posid)) {
            MediationAdManager.INSTANCE.resetLoadingFlag(posid);
        } else {
            PegasiAdManager.getInstance().resetLoadingFlag(posid);
        }
    }


    public static boolean isNativeAdClicked(String posid) {
        return MediationAdManager.INSTANCE.getNativeAdIsClick(posid);
    }

    public static boolean isNativeAdImpressed(String id) {

        // An empty or null id counts as not impressed without asking the manager.
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        return MediationAdManager.INSTANCE.getNativeAdIsImp(id);
    }

    // Logging is disabled.
    public static void logDebug(String message) {}

    // Logging is disabled.
    public static void logWarning(String message) {}
}
