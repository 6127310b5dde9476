/*
 * Runs when the intro container is finished: it removes that container, starts the result layout's
 * entry animation, and fills the native ad slot unless the interstitial flag and its priority
 * switch are both on. The isRunning value left on the view sets the delay before the next card
 * animates: 250 while an ad is being shown, 0 otherwise.
 */
package com.alterel.function.resultpage;

import android.view.View;
import android.widget.LinearLayout;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.pegasi.AdFacade;
import com.alterel.pegasi.MediationNativeAdView;
import com.alterel.pegasi.PegasiAdSlot;
import com.alterel.pegasi.PlacementIds;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.LogUtil;
import com.cmcm.adsdk.adapter.loader.MediationNativeAd;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

class AdLoadRunnable implements Runnable {
    final PublicResultView view;

    AdLoadRunnable(PublicResultView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.containerNew.setVisibility(View.GONE);
        view.removeView(view.containerNew);
        view.resultLayout.playEntryAnimation();
        // When both switches are on, the two flags are only logged, no native ad is set up, and
        // isRunning keeps the value it already had.
        if (CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isShowInterstitialAd() && CloudConfigManager.InterstitialConfig.isInterstitialShowPriority()) {
            LogUtil.logMessage("Interstitial", "插屏广告是否被展示 ： " + CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isShowInterstitialAd());
            LogUtil.logMessage("Interstitial", "互斥开关状态 ： " + CloudConfigManager.InterstitialConfig.isInterstitialShowPriority());
        } else {
            String placementId = PlacementIds.getPlacementId(view.adPosId);
            // With mediation, a cached ad is taken for the placement. If none is available, the ad
            // view is hidden and isRunning is cleared so the next card starts at once.
            if (AdFacade.isMediationEnabled(placementId)) {
                MediationNativeAd nativeAd = AdFacade.getNativeAd(placementId);
                view.pegasiCallback = new MediationNativeAdView(
                        (LinearLayout) view.resultLayout.findViewById(R.id.nativeAdContainer), placementId, nativeAd);
                if (nativeAd != null) {
                    view.isRunning = true;
                    view.pegasiCallback.show();
                } else {
                    view.isRunning = false;
                    view.pegasiCallback.hideAd();
                }
            } else {
                // The slot is created on first use and reused on later runs for the same view.
                if (view.pegasiLink == null) {
                    view.pegasiLink = new PegasiAdSlot(placementId);
                }
                view.isRunning = true;
                view.pegasiLink.showInContainer((LinearLayout) view.resultLayout.findViewById(R.id.nativeAdContainer), view.adPosId);
            }
        }
        if (view.isRunning) {
            view.resultLayout.animateNextCard(250);
        } else {
            view.resultLayout.animateNextCard(0);
        }
    }
}
