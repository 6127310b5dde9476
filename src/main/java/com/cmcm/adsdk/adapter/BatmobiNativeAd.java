/*
 * Wraps one MntLib native ad as a NativeAdItem. loadBMAd asks MntLib for a single 320x200 native
 * ad with this object as listener, and the SDK then calls onAdLoadFinish or onAdError. On success,
 * the first ad in the returned MntNative fills the item's title, body, icon, call to action,
 * rating and cover. The cover URL passes through the owning adapter's mCoverUrl field, and the
 * adapter is then told the item is loaded. registerViewForInteraction binds a view and reports one
 * impression, and clicks from either handleClick or the SDK reach notifyNativeAdClick.
 */
package com.cmcm.adsdk.adapter;

import android.content.Context;
import android.view.View;

import com.alterel.util.p;
import com.mnt.Ad;
import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.MntLib;
import com.mnt.MntNative;

class BatmobiNativeAd extends com.cmcm.ads.base.NativeAdItem implements IAdListener {

    private MntNative mNativeAd;
    final  BatmobiNativeAdapter adapter;
    /**
     * Limits the impression callback to one call per item, however many times a view is
     * registered.
     */
    private boolean mImpressioned = false;

    public BatmobiNativeAd(BatmobiNativeAdapter adapter) {
        this.adapter = adapter;
    }

    public void loadBMAd(Context context, String placeMentId) {
        // Requests one ad with the 320x200 creative size; onAdLoadFinish reads the same size key
        // back to find the cover image.
        MntBuild mBuilder = new MntBuild.Builder(context, placeMentId, MntAdType.NATIVE.getType(), this).setAdsNum(1).setCreatives(Ad.AD_CREATIVE_SIZE_320X200).build();
        MntLib.load(mBuilder);
    }


    @Override
    public String getAdTypeName() {
        return BatmobiNativeAdapter.KEY_BM;
    }


    @Override
    public boolean registerViewForInteraction(View view) {
        // Both a view and a loaded ad are needed; until onAdLoadFinish has stored mNativeAd this
        // returns false and nothing is registered.
        boolean isSuccess = view != null && mNativeAd != null;
        if (isSuccess) {
            mNativeAd.registerView(view, mNativeAd.getAds().get(0));
            if (mImpressionListener != null) {
                if (!mImpressioned) {
                    mImpressioned = true;
                    mImpressionListener.onLoggingImpression();
                }
            }
        }
        return isSuccess;
    }

    public void unregisterView() {

    }


    @Override
    public Object getAdObject() {
        return mNativeAd;
    }

    @Override
    public void handleClick() {
        p.a("JUHE_AD","BatmobiNativeAdapter   handleClick回调 ");
        notifyNativeAdClick(this);
    }

    private void setUpData(MntNative mNativeAd) {
        setTitle(mNativeAd.getAds().get(0).getName());
        setAdBody(mNativeAd.getAds().get(0).getDescription());
        // The cover comes from the adapter field that onAdLoadFinish sets just before calling this
        // method, not from the ad object.
        setAdCoverImageUrl(adapter.mCoverUrl);
        setAdIconUrl(mNativeAd.getAds().get(0).getIcon());
        setAdCallToAction(mNativeAd.getAds().get(0).getRecommendMessage());
        setAdStarRate(mNativeAd.getAds().get(0) != null ? mNativeAd.getAds().get(0).getRate() : 0);
    }

    @Override
    public String getRawString(int type) {
        return null;
    }

    @Override
    public void onAdLoadFinish(Object o) {
        p.a("JUHE_AD","BatmobiNativeAdapter   onAdLoadFinish ");

        if (o != null) {
            if (o instanceof MntNative) {
                mNativeAd = (MntNative) o;
                // Stores the first URL of the 320x200 creative on the adapter, and setUpData reads
                // it back as the cover.
                adapter.mCoverUrl = mNativeAd.getAds().get(0).getCreatives().get(Ad.AD_CREATIVE_SIZE_320X200).get(0);
                setUpData(mNativeAd);
            }
            adapter.notifyNativeAdLoaded(this);
            p.a("JUHE_AD","BatmobiNativeAdapter  onAdLoadFinish this.name:　" + getAdTitle()+"    thread : " + Thread.currentThread().getName());
        }
    }

    @Override
    public void onAdError(AdError error) {
        // Only the message is passed on as the failure reason; the error code is just logged.
        adapter.notifyNativeAdFailed(error.getMsg());
        p.a("JUHE_AD","BatmobiNativeAdapter   onAdError  ErrorCode:" + error.getErrorCode() + "===ErrorMsg:" + error.getMsg());
    }

    @Override
    public void onAdShowed() {
        p.a("JUHE_AD","BatmobiNativeAdapter   onAdShowed sdk回调 ");
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClicked() {
        p.a("JUHE_AD","BatmobiNativeAdapter   onAdClicked sdk回调 ");
        notifyNativeAdClick(this);
    }
}
