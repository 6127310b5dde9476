/*
 * When the SDK reports an impression of a native ad, marks that ad's placement as impressed in
 * MediationAdManager, then sends a report with action 1 and the ad as its source.
 */
package com.alterel.pegasi;

import com.alterel.function.main.report.ResultsNativeReport;
import com.cmcm.adsdk.adapter.loader.MediationNativeAd;

class NativeImpressionListener implements MediationNativeAd.MediationAdImpressionListener {
        final MediationAdManager manager;
        final String placementId;
        final MediationNativeAd ad;

        /**
         * The impressed flag is set by placement id, not by this ad instance.
         */
        NativeImpressionListener(MediationAdManager manager, String placementId, MediationNativeAd ad) {
            this.manager = manager;
            this.placementId = placementId;
            this.ad = ad;
        }

        @Override
        public void onImpression() {
            manager.setNativeAdImpressed(placementId, true);
            // 报展示数据
            new ResultsNativeReport().setPageId(PlacementIds.getPlacementType(placementId)).setAction((byte) 1).setAdSource(ad).report();
        }
    }
