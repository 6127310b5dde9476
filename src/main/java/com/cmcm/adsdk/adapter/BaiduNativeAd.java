/*
 * Wraps one DuNativeAd load as a NativeAdItem for BaiduNativeAdapter. loadBMAd creates the ad,
 * stores it on the adapter and registers this object as its listener, and the SDK then calls
 * onAdLoaded or onError. A loaded ad with an image URL has its title, body, cover, icon and
 * call-to-action copied into this item before the adapter is told it loaded, while one without an
 * image is reported as failed. Clicks reach notifyNativeAdClick from the SDK callbacks or
 * handleClick, and registerViewForInteraction fires the impression listener at most once per item.
 */
package com.cmcm.adsdk.adapter;

import android.content.Context;
import android.view.View;

import com.alterel.util.ac;
import com.cmcm.ads.base.NativeAdItem;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.HashSet;
import java.util.Set;

class BaiduNativeAd extends NativeAdItem implements DuAdListener {


    final BaiduNativeAdapter adapter;
    /**
     * Set on the first successful registerViewForInteraction, so registering the same item again
     * does not log a second impression.
     */
    private boolean mImpressioned = false;
    /**
     * Stays null until onAdLoaded receives a non-null ad; registerViewForInteraction and
     * getAdObject read it.
     */
    DuNativeAd mNativeAd;
    private Set<View> mView = new HashSet<View>();



    public BaiduNativeAd (BaiduNativeAdapter adapter) {
        this.adapter = adapter;
    }
    public void loadBMAd(Context context, int placementId) {
        ac.a(adapter.TAG,"BaiduNativeAdapter nPlacementId  : " + placementId);
        // The ad object is kept on the adapter rather than in this item; mNativeAd is only filled
        // in once the load callback arrives.
        adapter.nativeAd = new DuNativeAd(context, placementId, 1);
        // 广告加载事件的监听器
        adapter.nativeAd.setMobulaAdListener(this);
        // 加载广告
        adapter.nativeAd.load();
    }

    @Override
    public String getAdTypeName() {
        return BaiduNativeAdapter.KEY_BD;
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        boolean flag = false;
        // Returns false without registering anything when no ad has loaded yet, so a view
        // registered before onAdLoaded gets no click or impression handling.
        if (mNativeAd == null) {
            ac.a(adapter.TAG,"BaiduNativeAdapter  registerViewForInteraction 回调 null == mNativeAd ");
        } else {
            ac.a(adapter.TAG,"BaiduNativeAdapter  registerViewForInteraction 回调  mNativeAd title() ： " + mNativeAd.getTitle());
            flag = true;
            mNativeAd.getRealSource().registerViewForInteraction(view);
            // Only onAdClick does anything here; load and error results arrive through onAdLoaded
            // and onError instead.
            mNativeAd.getRealSource().setMobulaAdListener(new DuAdDataCallBack() {
                @Override
                public void onAdLoaded(NativeAd nativeAd) {

                }

                @Override
                public void onAdError(AdError adError) {

                }

                @Override
                public void onAdClick() {
                    ac.a(adapter.TAG,"BaiduNativeAdapter   onClick duNativeAd : " + mNativeAd.getRealSource().getAdTitle());
                    notifyNativeAdClick(BaiduNativeAd.this);
                }

            });
            // Requires a listener to be set; if it is null at the first registration, no
            // impression is logged then, and the flag stays false so a later registration can
            // still log it.
            if (mImpressionListener != null && !mImpressioned) {
                mImpressioned = true;
                mImpressionListener.onLoggingImpression();
            }
        }
        return flag;
    }

    public void unregisterView() {

    }

    @Override
    public Object getAdObject() {
        return mNativeAd;
    }

    @Override
    public void handleClick() {
        ac.a(adapter.TAG,"BaiduNativeAdapter   handleClick回调 ");
        notifyNativeAdClick(this);
    }

    private void setUpData(NativeAd bmNativeAd) {
        setTitle(bmNativeAd.getAdTitle());
        // The body text comes from the social-context field of the underlying ad.
        setAdBody(bmNativeAd.getAdSocialContext());
        setAdCoverImageUrl(bmNativeAd.getAdCoverImageUrl());
        // Only the logging differs between these branches; an empty cover URL is still stored by
        // the line above.
        if (!bmNativeAd.getAdCoverImageUrl().isEmpty()) {
            ac.a(adapter.TAG,"BaiduNativeAdapter   大图地址 : " + bmNativeAd.getAdCoverImageUrl());
        } else {
            ac.a(adapter.TAG,"BaiduNativeAdapter   大图地址为空 ");
        }
        setAdIconUrl(bmNativeAd.getAdIconUrl());
        setAdCallToAction(bmNativeAd.getAdCallToAction());
    }

    @Override
    public String getRawString(int arg0) {
        return null;
    }

    @Override
    public void onError(DuNativeAd arg0, AdError arg1) {
        ac.a(adapter.TAG,"BaiduNativeAdapter   onError :  " + arg1.getErrorCode());
        // The numeric SDK error code is passed on as a string, for example code 1001 becomes
        // "1001".
        adapter.notifyNativeAdFailed(String.valueOf(arg1.getErrorCode()));
    }

    @Override
    public void onAdLoaded(DuNativeAd duNativeAd) {
        ac.a(adapter.TAG,"BaiduNativeAdapter   onAdLoadFinish : " + (duNativeAd != null ? duNativeAd.getTitle() : null));
        // A null ad is reported neither as loaded nor as failed.
        if (duNativeAd != null) {
            mNativeAd = duNativeAd;
            // An ad without an image URL is kept in mNativeAd but reported as failed, not loaded.
            if (mNativeAd.getImageUrl().isEmpty()) {
                adapter.notifyNativeAdFailed("no image");
                return;
            }

            if (duNativeAd instanceof DuNativeAd) {
                // The item's fields are read from the underlying NativeAd, not from the DuNativeAd
                // wrapper.
                NativeAd bmNativeAd = (( DuNativeAd) duNativeAd).getRealSource();
                setUpData(bmNativeAd);
                adapter.notifyNativeAdLoaded(this);
            }
        }
    }

    @Override
    public void onClick(DuNativeAd arg0) {
        ac.a(adapter.TAG,"BaiduNativeAdapter   onClick duNativeAd : " + arg0.getTitle());
        notifyNativeAdClick(this);
    }
}
