/*
 * Runs one interstitial load for an ad unit: loadAd checks consent, unit id and network, then
 * builds an InterstitialAd with this object as its AdListener. SDK callbacks on the overridden
 * methods become InterstitialLoaderListener events, and a loaded ad is handed out wrapped in a
 * MediationInterstitialAd. Closing or failing ends the cycle through destroy, so no loader
 * callbacks follow either.
 */
package com.cmcm.adsdk.adapter.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.util.NetworkUtil;
import com.alterel.pegasi.AdFacade;
import com.alterel.policy.gdpr.GdprManager;
import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.adsdk.custom.AdxCustomEventInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvatra.security.core.MoSecurityApplication;

public class InterstitialAdLoader extends AdListener {

    private Context mContext;
    private String mUnitId;
    private InterstitialLoaderListener mLoaderListener;
    private InterstitialAd mInterstitial;
    private int mType;


    public InterstitialAdLoader(Context context, String unitId, int type) {
        mContext = context;
        mUnitId = unitId;
        mType = type;
    }

    public void setNativeAdLoaderListener(InterstitialLoaderListener listener) {
        mLoaderListener = listener;
    }

    public void loadAd() {

        // The load continues only when needsConsent() returns true; otherwise the listener gets
        // NO_FILL and no ad object is created.
        if(!GdprManager.getInstance().needsConsent()){
            if (mLoaderListener != null) {
                mLoaderListener.onAdFailedToLoad(MediationError.NO_FILL);
            }
            return;
        }

        if (TextUtils.isEmpty(mUnitId)) {
            if (mLoaderListener != null) {
                mLoaderListener.onAdFailedToLoad(MediationError.PARAMETER_ERROR);
            }
            return;
        }

        if (!NetworkUtil.isNetworkConnected(mContext)) {
            if (mLoaderListener != null) {
                mLoaderListener.onAdFailedToLoad(MediationError.NETWORK_ERROR);
            }
            return;
        }

        mInterstitial = new InterstitialAd(mContext);
        mInterstitial.setAdUnitId(mUnitId);
        mInterstitial.setAdListener(this);
        if (!mInterstitial.isLoading() && !mInterstitial.isLoaded()) {
            Bundle extras = new Bundle();
            extras.putInt("mType", mType);
            // The extras bundle is keyed to AdxCustomEventInterstitial, so it is delivered to that
            // custom event adapter under the "mType" key.
            AdRequest request = new AdRequest.Builder().addCustomEventExtrasBundle(AdxCustomEventInterstitial.class,extras).build();
            mInterstitial.loadAd(request);
        }
    }

    @Override
    public void onAdClosed() {
        if(mLoaderListener != null){
            mLoaderListener.onAdClosed();
        }

        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setShowInterstitialAd(false);

        // destroy() comes last because it nulls mLoaderListener; calling it earlier would silence
        // the onAdClosed notification above.
        destroy();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdFacade.logWarning("-------------------Interstitial onAdFailedToLoad errorCode:" + errorCode);

        if (mLoaderListener != null) {
            // SDK_ERROR keeps code 1003 and gets the SDK's code appended, e.g. errorCode 3 gives
            // "SDK ErrorCode: 3".
            mLoaderListener.onAdFailedToLoad(MediationError.SDK_ERROR.addErrorMessage(errorCode));
        }

        destroy();
    }

    /**
     * Leaving the app is reported to the listener as a click.
     */
    @Override
    public void onAdLeftApplication() {
        if(mLoaderListener != null){
            mLoaderListener.onAdClick();
        }
    }

    @Override
    public void onAdOpened() {
        if(mLoaderListener != null){
            mLoaderListener.onAdDisplayed();
        }
    }

    /**
     * No destroy() here: the ad stays attached so later open, leave and close callbacks still
     * reach the listener.
     */
    @Override
    public void onAdLoaded() {
        AdFacade.logWarning("-------------------Interstitial onAdLoaded");

        if (mLoaderListener != null) {
            MediationInterstitialAd mediationAd = new MediationInterstitialAd(mInterstitial);
            mediationAd.setAdType(MediationType.ADMOB_INTERSTITIAL);
            mLoaderListener.onAdLoaded(mediationAd);
        }
    }

    public void destroy(){
        mLoaderListener = null;

        if (mInterstitial != null) {
            mInterstitial.setAdListener(null);
            mInterstitial = null;
        }
    }
}
