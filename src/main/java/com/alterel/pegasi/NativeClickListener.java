/*
 * When the SDK reports a click on a native ad, marks that ad's placement as clicked in
 * MediationAdManager, then sends a click report with action 2 and the ad as its source.
 */
package com.alterel.pegasi;

import com.alterel.function.main.report.ResultsNativeReport;
import com.cmcm.adsdk.adapter.loader.MediationNativeAd;

class NativeClickListener implements MediationNativeAd.MediationAdClickListener {
        final MediationAdManager manager;
        final String placementId;
        final MediationNativeAd ad;

        /**
         * The placement id and ad are fixed at construction, so each loaded ad needs its own
         * listener.
         */
        NativeClickListener(MediationAdManager manager, String placementId, MediationNativeAd ad) {
            this.manager = manager;
            this.placementId = placementId;
            this.ad = ad;
        }

        @Override
        public void onClick() {
            manager.setNativeAdClicked(placementId, true);
            // 报点击信息
            new ResultsNativeReport().setPageId(PlacementIds.getPlacementType(placementId)).setAction((byte) 2).setAdSource(ad).report();
        }
    }
