/*
 * Loads one native ad for an ad unit, accepting either an app-install or a content ad from the
 * same request. loadAd applies the same consent, unit-id and network checks as the interstitial
 * loader, then registers this object for both formats and an inline AdListener for failures and
 * opens. Each loaded ad is wrapped in a MediationNativeAd typed from its "adType" extra and kept
 * as mCurrentNativeAd, so a later open event can be routed to that ad's click listener. destroy
 * clears the context, listener and current ad; callbacks read the fields when they fire, so they
 * go silent afterward.
 */
package com.cmcm.adsdk.adapter.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.util.NetworkUtil;
import com.alterel.pegasi.AdFacade;
import com.alterel.policy.gdpr.GdprManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class NativeAdLoader
        implements NativeAppInstallAd.OnAppInstallAdLoadedListener,
        NativeContentAd.OnContentAdLoadedListener {

    private Context mContext;
    private String mUnitId;
    /**
     * Package-private and read when each callback fires, so clearing it in destroy mutes pending
     * results.
     */
    NativeAdLoaderListener mLoaderListener;
    MediationNativeAd mCurrentNativeAd;


    public NativeAdLoader(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    public void setNativeAdLoaderListener(NativeAdLoaderListener listener) {
        mLoaderListener = listener;
    }

    public void loadAd() {

        // As in InterstitialAdLoader, loading proceeds only when needsConsent() returns true;
        // otherwise the result is NO_FILL.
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

        AdLoader.Builder builder = new AdLoader.Builder(mContext, mUnitId);

        // Both formats are requested; whichever the SDK returns arrives on the matching callback
        // below.
        builder.forAppInstallAd(this);
        builder.forContentAd(this);

        builder.withAdListener(new AdListener() {
            // Unlike the interstitial loader, a failure here does not call destroy, so the loader
            // keeps its listener.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdFacade.logWarning("-------------------NativeAd onAdFailedToLoad errorCode:" + errorCode);
                if (mLoaderListener != null) {
                    mLoaderListener.onAdFailedToLoad(MediationError.SDK_ERROR.addErrorMessage(errorCode));
                }
            }

            // An open is reported as a click on the most recently loaded ad, if it has a click
            // listener.
            @Override
            public void onAdOpened() {
                if (mCurrentNativeAd != null && mCurrentNativeAd.getClickListener() != null) {
                    mCurrentNativeAd.getClickListener().onClick();
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .build());
        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }


    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        AdFacade.logWarning("-------------------NativeAd onAppInstallAdLoaded");
        // With no listener the ad is dropped and mCurrentNativeAd keeps its previous value.
        if (mLoaderListener != null) {
            if (nativeAppInstallAd == null) {
                mLoaderListener.onAdFailedToLoad(MediationError.NO_FILL);
            } else {
                MediationNativeAd mediationNativeAd = new MediationNativeAd(nativeAppInstallAd);
                String adTypeName = getMediationAdTypeName(nativeAppInstallAd.getExtras());
                mediationNativeAd.setAdTypeName(adTypeName);
                mediationNativeAd.setAdType(getAdType(adTypeName, true));
                // Replaces any earlier ad, so only the latest one receives open-as-click events.
                mCurrentNativeAd = mediationNativeAd;
                mLoaderListener.onAdLoaded(mediationNativeAd);
            }
        }
    }


    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        AdFacade.logWarning("-------------------NativeAd onContentAdLoaded");
        if (mLoaderListener != null) {
            if (nativeContentAd == null) {
                mLoaderListener.onAdFailedToLoad(MediationError.NO_FILL);
            } else {
                MediationNativeAd mediationNativeAd = new MediationNativeAd(nativeContentAd);
                String adTypeName = getMediationAdTypeName(nativeContentAd.getExtras());
                mediationNativeAd.setAdTypeName(adTypeName);
                mediationNativeAd.setAdType(getAdType(adTypeName, false));
                mCurrentNativeAd = mediationNativeAd;
                mLoaderListener.onAdLoaded(mediationNativeAd);
            }
        }
    }

    /**
     * 检测广告是否是adx 或者 admob
     */
    private MediationType getAdType(String adTypeName, boolean isAppInstallAd) {
        // Worked cases: "" gives ADMOB, "ab_x12" starts with ADTYPENAME_ADX and gives ADX, "ab_7"
        // gives ADMOB; the flag picks INSTALL or CONTENT.
        if (TextUtils.isEmpty(adTypeName)) {
            return isAppInstallAd ? MediationType.ADMOB_INSTALL : MediationType.ADMOB_CONTENT;
        } else if (adTypeName.startsWith(MediationAd.ADTYPENAME_ADX)) {
            return isAppInstallAd ? MediationType.ADX_INSTALL : MediationType.ADX_CONTENT;
        } else {
            return isAppInstallAd ? MediationType.ADMOB_INSTALL : MediationType.ADMOB_CONTENT;
        }
    }


    private String getMediationAdTypeName(Bundle adExtras) {
        // Missing extras or a missing "adType" key both yield "", which getAdType maps to an AdMob
        // type.
        if (adExtras == null) return "";
        String adTypeName = adExtras.getString("adType", "");
        return adTypeName;
    }

    public void destroy() {
        mContext = null;
        mLoaderListener = null;
        mCurrentNativeAd = null;
    }
}
