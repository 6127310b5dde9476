/*
 * Handles the outcome of one native ad load in the mediation path for a fixed placement id. Both
 * outcomes clear the placement's loading state. A loaded ad is also stored in the manager's shared
 * map and gets click and impression listeners bound, and a fill is reported using the page id from
 * PlacementIds.getPlacementType.
 */
package com.alterel.pegasi;

import com.alterel.function.main.report.ResultsNativeReport;
import com.cmcm.adsdk.adapter.loader.MediationError;
import com.cmcm.adsdk.adapter.loader.MediationNativeAd;
import com.cmcm.adsdk.adapter.loader.NativeAdLoaderListener;

class NativeAdLoadListener implements NativeAdLoaderListener {
        final MediationAdManager manager;
        final String placementId;

        NativeAdLoadListener(MediationAdManager manager, String placementId) {
            this.manager = manager;
            this.placementId = placementId;
        }

        @Override
        public void onAdLoaded(MediationNativeAd mediationNativeAd) {
            manager.setLoading(placementId, false);
            manager.mediationAdMap.put(placementId, mediationNativeAd);
            manager.bindNativeAdListeners(mediationNativeAd, placementId);
            // 报填充
            new ResultsNativeReport().setPageId(PlacementIds.getPlacementType(placementId)).setAdState((byte) 2).setAdSource(mediationNativeAd).report();
        }

        @Override
        public void onAdFailedToLoad(MediationError mediationError) {
            // A failure reports state 3 without an ad source and leaves the map untouched.
            manager.setLoading(placementId, false);
            // 没有填充
            new ResultsNativeReport().setPageId(PlacementIds.getPlacementType(placementId)).setAdState((byte) 3).report();
        }
    }
