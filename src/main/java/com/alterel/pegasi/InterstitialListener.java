/*
 * Receives load and display events from the SDK for one interstitial request, keeping the
 * placement id and ad type it was created with. Both load results clear the placement's loading
 * flag in MediationAdManager, and a successful load also stores the ad in the manager's shared
 * mediationAdMap. Every event is reported through ResultsInterstitialReport, with the ad type as
 * the page id.
 */
package com.alterel.pegasi;

import com.alterel.function.main.report.ResultsInterstitialReport;
import com.cmcm.adsdk.adapter.loader.InterstitialLoaderListener;
import com.cmcm.adsdk.adapter.loader.MediationError;
import com.cmcm.adsdk.adapter.loader.MediationInterstitialAd;

class InterstitialListener implements InterstitialLoaderListener {
        final MediationAdManager manager;
        final String placementId;
        final int adType;

        /**
         * adType is later narrowed to a byte for the page id; the AdTypes codes 1 to 13 fit
         * without change.
         */
        InterstitialListener(MediationAdManager manager, String placementId, int adType) {
            this.manager = manager;
            this.placementId = placementId;
            this.adType = adType;
        }

        @Override
        public void onAdLoaded(MediationInterstitialAd mediationInterstitialAd) {
            // The flag is cleared before the ad is stored, so the placement can be loaded again
            // once this callback runs.
            manager.resetLoadingFlag(placementId);
            manager.mediationAdMap.put(placementId, mediationInterstitialAd);
            // 填充
            new ResultsInterstitialReport().setPageId((byte) adType)
                    .setAdState((byte) 2)
                    .setAdSource((byte) 1)
                    .report();
        }

        @Override
        public void onAdFailedToLoad(MediationError mediationError) {
            // A failed load only clears the flag and reports state 3. Nothing is put into the map,
            // and no ad source is set on the report.
            manager.resetLoadingFlag(placementId);
            // 没有填充
            new ResultsInterstitialReport().setPageId((byte) adType)
                    .setAdState((byte) 3)
                    .report();
        }

        @Override
        public void onAdClick() {
            // 点击
            new ResultsInterstitialReport().setPageId((byte) adType).setAction((byte) 2).setAdSource((byte) 1).report();
        }

        @Override
        public void onAdClosed() {

            // 关闭
            new ResultsInterstitialReport().setPageId((byte) adType).setAction((byte) 3).setAdSource((byte) 1).report();
        }

        @Override
        public void onAdDisplayed() {
            // 展示
            new ResultsInterstitialReport().setPageId((byte) adType).setAction((byte) 1).setAdSource((byte) 1).report();
        }
    }
