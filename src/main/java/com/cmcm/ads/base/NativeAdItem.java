package com.cmcm.ads.base;

import android.view.View;

/**
 * One native ad as an adapter hands it to the loader: the texts and image addresses the adapter
 * copies from its network's ad, the click and impression listeners, and the cache clock.
 */
public abstract class NativeAdItem {

    /** Told when the ad is clicked. */
    public interface AdClickListener {
        void onAdLoaded(NativeAdItem ad);
    }

    public interface ImpressionListener {
        void onLoggingImpression();
    }

    private String title;
    private String body;
    private String coverImageUrl;
    private String iconUrl;
    private String callToAction;
    private double starRating;
    private long createTime = System.currentTimeMillis();
    private long cacheTime = 60 * 60 * 1000;
    private AdClickListener clickListener;
    private NativeLoadListener eventListener;
    protected ImpressionListener mImpressionListener;

    public abstract String getAdTypeName();

    public abstract boolean registerViewForInteraction(View view);

    public abstract Object getAdObject();

    public String getRawString(int type) {
        return null;
    }

    public void handleClick() {
        notifyNativeAdClick(this);
    }

    public boolean isNativeAd() {
        return true;
    }

    public boolean isDownLoadApp() {
        return false;
    }

    public boolean hasExpired() {
        return System.currentTimeMillis() - createTime >= cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /** A listener that is also an ImpressionListener hears the impressions too. */
    public void setAdOnClickListener(AdClickListener listener) {
        clickListener = listener;
        if (listener instanceof ImpressionListener) {
            mImpressionListener = (ImpressionListener) listener;
        }
    }

    public void setEventListener(NativeLoadListener listener) {
        eventListener = listener;
    }

    protected void notifyNativeAdClick(NativeAdItem ad) {
        if (clickListener != null) {
            clickListener.onAdLoaded(ad);
        }
        if (eventListener != null) {
            eventListener.onEvent(ad);
        }
    }

    public String getAdTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdBody() {
        return body;
    }

    public void setAdBody(String body) {
        this.body = body;
    }

    public String getAdCoverImageUrl() {
        return coverImageUrl;
    }

    public void setAdCoverImageUrl(String url) {
        coverImageUrl = url;
    }

    public String getAdIconUrl() {
        return iconUrl;
    }

    public void setAdIconUrl(String url) {
        iconUrl = url;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public void setAdCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public double getAdStarRating() {
        return starRating;
    }

    public void setAdStarRate(double rating) {
        starRating = rating;
    }
}
