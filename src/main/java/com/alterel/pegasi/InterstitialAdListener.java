/*
 * Callback for one interstitial request; it mirrors each SDK event into PegasiAdManager state and
 * sends one ResultsInterstitialReport per event, tagged with the page type and the cached ad unit
 * id. A successful load stores the ad object as the placement's loader and caches its unit id. A
 * dismissal clears the stored loader, and a failed load clears the impression flag.
 * PegasiAdSlot.loadInterstitial reports the start of the load with state 1; this class reports
 * success with state 2, failure with state 3, and display, click and dismiss with actions 1, 2 and
 * 3.
 */
package com.alterel.pegasi;

import com.alterel.function.main.report.ResultsInterstitialReport;
import com.alterel.util.LogUtil;
import com.cmcm.adsdk.interstitial.InterstitialAd;
import com.cmcm.adsdk.interstitial.InterstitialAdCallback;

final class InterstitialAdListener implements InterstitialAdCallback {

    final String placementId;
    /**
     * Page type, narrowed to a byte in every report, so values outside -128..127 wrap around.
     */
    final int adType;
    final InterstitialAd interstitialAd;

    InterstitialAdListener(String tag, int type, InterstitialAd interstitialAd) {
        this.placementId = tag;
        this.adType = type;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoadFailed(int errorCode) {
        LogUtil.logMessage("Interstitial", "interstitialAd load Failed errorcode");
        PegasiAdManager.getInstance().setImpressionFlag(placementId, false);
        new ResultsInterstitialReport().setPageId((byte) this.adType)
                .setAdSource(PegasiAdManager.getInstance().getCachedAdUnitId(placementId))
                .setAdState((byte) 3)
                .setAction((byte) 0)
                .report();
    }

    @Override
    public void onAdLoaded() {
        PegasiAdSlot.adLoaded = true;
        // The loader is stored before the report so dismissInterstitial can find it, and the unit
        // id is cached before getCachedAdUnitId is read below.
        PegasiAdManager.getInstance().setAdLoader(placementId, interstitialAd);
        PegasiAdManager.getInstance().cacheAdUnitId(placementId);
        LogUtil.logMessage("Interstitial", "interstitialAd load success");
        new ResultsInterstitialReport().setPageId((byte) this.adType)
                .setAdSource(PegasiAdManager.getInstance().getCachedAdUnitId(placementId))
                .setAdState((byte) 2)
                .setAction((byte) 0)
                .report();
    }

    @Override
    public void onAdClicked() {
        LogUtil.logMessage("Interstitial", "interstitialAd load onAdClicked");
        new ResultsInterstitialReport().setAdSource(PegasiAdManager.getInstance().getCachedAdUnitId(placementId))
                .setAction((byte) 2)
                .setPageId((byte) this.adType)
                .setAdState((byte) 0).report();
    }

    @Override
    public void onAdDisplayed() {
        LogUtil.logMessage("Interstitial", "interstitialAd load onAdDisplayed");
        new ResultsInterstitialReport().setPageId((byte) this.adType)
                .setAdSource(PegasiAdManager.getInstance().getCachedAdUnitId(placementId))
                .setAction((byte) 1)
                .setAdState((byte) 0).report();
    }

    @Override
    public void onAdDismissed() {
        LogUtil.logMessage("Interstitial", "interstitialAd load onAdDismissed");
        // With the loader cleared, dismissInterstitial finds nothing to show until a later
        // loadInterstitial succeeds again.
        PegasiAdManager.getInstance().setAdLoader(placementId, null);
        new ResultsInterstitialReport().setPageId((byte) this.adType)
                .setAdSource(PegasiAdManager.getInstance().getCachedAdUnitId(placementId))
                .setAction((byte) 3)
                .setAdState((byte) 0).report();
    }
}
