/*
 * Wraps a duapps native ad as a NativeAdItem for DapNativeAdapter. loadAd parses the placementid
 * extra as an integer and creates a DuNativeAd with this object as its listener. onAdLoaded copies
 * title, image, icon, call to action, short description and rating into the item and tells the
 * adapter it is loaded. onError passes the SDK message on as the failure.
 * registerViewForInteraction binds a view through the ad's real source, routes its clicks to
 * notifyNativeAdClick and logs an impression.
 */
package com.cmcm.adsdk.adapter;

import android.content.Context;
import android.view.View;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

import java.util.Map;

class DapNativeAd extends com.cmcm.ads.base.NativeAdItem implements DuAdListener {

    final DapNativeAdapter adapter;
    private Context mContext;
    private DuNativeAd mNativeAd;
    private Map<String, Object> mExtras;

    public DapNativeAd(DapNativeAdapter adapter, Context context, Map extras) {
        this.adapter = adapter;
        // Keeps the application context rather than the caller's, so the SDK ad built from it does
        // not hold an Activity.
        this.mContext = context.getApplicationContext();
        mExtras = extras;
    }

    public void loadAd(){
        String adPositionId = (String) mExtras.get("placementid");
        int adPid;
        try {
            // A missing or non-numeric placementid fails the load here, since parseInt throws
            // NumberFormatException for null as well as for text such as "abc".
            adPid =Integer.parseInt(adPositionId);
        } catch (NumberFormatException e) {
            adapter.notifyNativeAdFailed("PlacementId NumberFormatException");
            e.printStackTrace();
            return;
        }
        new DuNativeAd(mContext, adPid).setMobulaAdListener(this);
            apk.tool.patcher.RemoveAds.Zero();
    }

    @Override
    public String getAdTypeName() {
        return DapNativeAdapter.KEY_BD;
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        // Needs a loaded ad with a non-null real source, because both the view binding and the
        // click listener are set on that source.
        boolean isSuccess = view != null && mNativeAd != null && mNativeAd.getRealSource() != null;
        if (isSuccess) {
            mNativeAd.getRealSource().registerViewForInteraction(view);
            mNativeAd.getRealSource().setMobulaAdListener(new DuAdDataCallBack() {
                @Override
                public void onAdLoaded(com.duapps.ad.entity.strategy.NativeAd nativeAd) {

                }

                @Override
                public void onAdError(com.duapps.ad.AdError adError) {

                }

                @Override
                public void onAdClick() {
                    notifyNativeAdClick(DapNativeAd.this);
                }
            });
            // There is no once-only guard here, unlike the MntLib item, so each successful
            // registration logs another impression.
            if (mImpressionListener != null) {
                mImpressionListener.onLoggingImpression();
            }
        }

        return isSuccess;
    }

    public void unregisterView() {
        // Does nothing until onAdLoaded has stored an ad.
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
        }
    }

    @Override
    public Object getAdObject() {
        return mNativeAd;
    }

    @Override
    public void onError(DuNativeAd duNativeAd, AdError adError) {
        adapter.notifyNativeAdFailed(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(DuNativeAd duNativeAd) {
        if (duNativeAd != null) {
            mNativeAd = duNativeAd;
            setUpData(duNativeAd);
            adapter.notifyNativeAdLoaded(this);
        }
    }

    @Override
    public void onClick(DuNativeAd duNativeAd) {

    }

    /**
     * 设置广告内容
     *
     * @param mNativeAd
     */
    private void setUpData(DuNativeAd mNativeAd) {
        setTitle(mNativeAd.getTitle());
        setAdCoverImageUrl(mNativeAd.getImageUrl());
        setAdIconUrl(mNativeAd.getIconUrl());
        setAdCallToAction(mNativeAd.getCallToAction());
        setAdBody(mNativeAd.getShortDesc());
        setAdStarRate(mNativeAd.getRatings());

    }

}
