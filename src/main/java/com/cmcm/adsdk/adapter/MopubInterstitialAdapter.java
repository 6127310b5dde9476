/*
 * Wraps a MoPub interstitial as a NativeAdItem so the loader framework can handle it like its
 * other ad types. loadNativeAd gives up on API levels below 16 and when GdprManager reports ads
 * blocked, and fails with a code when no placement id is given. Otherwise it stores an optional
 * InterstitialCallBack from "extra_object" and builds a MopubInterstitialAd. Listener events from
 * the inner class flow back into the adapter's notify methods and into two callbacks: the
 * adapter's mInterstitialAdCallBack and the item's own mCallBack. The inner destroy() clears both
 * callbacks.
 */
package com.cmcm.adsdk.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import apk.tool.patcher.RemoveAds;

import com.alterel.policy.gdpr.GdprManager;
import com.alterel.util.DebugLog;
import com.cmcm.ads.base.NativeAdItem;
import com.cmcm.ads.base.NativeAdItem.ImpressionListener;
import com.cmcm.adsdk.d.InterstitialCallBack;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

public class MopubInterstitialAdapter extends NativeloaderAdapter {
    public static String KEY = "mpi";

    private static final String TAG = "MopubInterstitialAdapter";

    /**
     * Set by each loadNativeAd call that has a placement id; the loaded and clicked events report
     * this instance, not the MoPubInterstitial they receive.
     */
    MopubInterstitialAd mMopubInterstitialAd;
    /**
     * Adapter-level callback shared with the inner item, which calls it on show and dismiss and
     * nulls it in destroy().
     */
    InterstitialCallBack mInterstitialAdCallBack;

    @Override
    public void loadNativeAd(Context context, Map<String, Object> info) {
        DebugLog.d(TAG, "MopubInterstitialAdapter loadNativeAd  1111111111111111111");
        if (android.os.Build.VERSION.SDK_INT < 16) {
            return;
        }

        // The blocked case reports failure before the placement id is even read.
        if (GdprManager.getInstance().isAdBlocked()) {
            notifyNativeAdFailed(String.valueOf(3010));
            return;
        }

        String placementid = null;
        // The cast assumes the value is a String; any other type throws ClassCastException.
        if (info != null && info.containsKey("placementid")) {
            placementid = (String) info.get("placementid");
        }

        if (TextUtils.isEmpty(placementid)) {
            notifyNativeAdFailed(String.valueOf(10003));
        } else {
            // info cannot be null here, because an empty placement id (including the null-map
            // case) takes the branch above.
            if (info.containsKey("extra_object")) {
                Object objectAd = info.get("extra_object");
                // Any other type under "extra_object" is ignored and leaves the previous callback
                // in place.
                if (objectAd instanceof InterstitialCallBack) {
                    mInterstitialAdCallBack = (InterstitialCallBack) objectAd;
                }
            }
            DebugLog.d(TAG, "MopubInterstitialAdapter loadNativeAd  : placement " + placementid);
            mMopubInterstitialAd = new MopubInterstitialAd(context, placementid);
            // The ad request is stubbed out; loadAd() is never called.
            RemoveAds.Zero();
        }
    }

    @Override
    public int getReportRes(String className) {
        return 3003;
    }

    @Override
    public String getAdKeyType() {
        return MopubInterstitialAdapter.KEY;
    }

    @Override
    public String getReportPkgName(String className) {
        return "com.mopub.mobileads.";
    }

    @Override
    public long getDefaultCacheTime() {
        // 60 * 60 * 1000 = 3,600,000 ms, i.e. one hour.
        return 60 * 60 * 1000;
    }

    /**
     * The ad item handed to the framework; it owns the MoPubInterstitial, which exists only after
     * loadAd() runs and is released by destroy().
     */
    public class MopubInterstitialAd extends NativeAdItem implements ImpressionListener {

        private MoPubInterstitial mInterstitial;
        private Context mCtx = null;
        private String mPlacement;
        private MoPubInterstitial.InterstitialAdListener interstitialAdListener;
        public InterstitialCallBack mCallBack;

        public MopubInterstitialAd(Context context, String placement) {
            this.interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {

                @Override
                public void onInterstitialLoaded(MoPubInterstitial mopubInterstitial) {
                    DebugLog.d(TAG,
                            "MopubInterstitialAdapter : onInterstitialLoaded  : " + mopubInterstitial.getKeywords());
                    // Passes the adapter's field rather than this item.
                    MopubInterstitialAdapter.this.notifyNativeAdLoaded(MopubInterstitialAdapter.this.mMopubInterstitialAd);
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    // Only logs; no failure is passed to the adapter or to either callback.
                    DebugLog.d(TAG,
                            "MopubInterstitialAdapter : onInterstitialFailed  : " + errorCode.toString());
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    DebugLog.d(TAG, "MopubInterstitialAdapter : onInterstitialShown");
                    // Fires the impression listener before the shown callbacks run.
                    MopubInterstitialAd.this.onLoggingImpression();
                    if (MopubInterstitialAdapter.this.mInterstitialAdCallBack != null) {
                        MopubInterstitialAdapter.this.mInterstitialAdCallBack.onAdShown();
                    }
                    if (MopubInterstitialAd.this.getInterstitialListener() != null) {
                        MopubInterstitialAd.this.getInterstitialListener().onAdShown();
                    }
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    DebugLog.d(TAG, "MopubInterstitialAdapter : onInterstitialClicked");
                    MopubInterstitialAd.this.notifyNativeAdClick(MopubInterstitialAdapter.this.mMopubInterstitialAd);
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    DebugLog.d(TAG, "MopubInterstitialAdapter : onInterstitialDismissed ");
                    // Both callbacks are told of the dismissal before destroy() below nulls them;
                    // reversing the order would drop these notifications.
                    if (MopubInterstitialAdapter.this.mInterstitialAdCallBack != null) {
                        MopubInterstitialAdapter.this.mInterstitialAdCallBack.onAdDismissed();
                    }
                    if (MopubInterstitialAd.this.getInterstitialListener() != null) {
                        MopubInterstitialAd.this.getInterstitialListener().onAdDismissed();
                    }
                    MopubInterstitialAd.this.destroy();
                }
            };
            mCtx = context;
            mPlacement = placement;
        }

        public void loadAd() {
            DebugLog.d(TAG, " MopubInterstitialAdapter  loadAd() : placement id:"
                    + mPlacement);
            // Replaces any earlier instance without destroying it.
            mInterstitial = new MoPubInterstitial(mCtx, mPlacement);
            // The listener built in the constructor is attached only here, so no MoPub events
            // arrive before loadAd().
            mInterstitial.setInterstitialAdListener(interstitialAdListener);
            // Loading the interstitial is stubbed out.
            RemoveAds.Zero();
        }

        @Override
        public String getAdTypeName() {
            return MopubInterstitialAdapter.KEY;
        }

        @Override
        public boolean isNativeAd() {
            return false;
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            // Same API-level floor as loadNativeAd.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                return false;
            }
            if (mInterstitial != null && mInterstitial.isReady()) {
                // Showing the interstitial is stubbed out.
                RemoveAds.Zero_2();
            }
            // Returns true on API 16 and above even when no interstitial exists or it is not
            // ready.
            return true;
        }

        @Override
        public void handleClick() {}

        public void unregisterView() {
            destroy();
        }

        @Override
        public Object getAdObject() {
            // Returns null until the interstitial exists and reports ready, so callers can use a
            // non-null result as a readiness check.
            if (mInterstitial != null && mInterstitial.isReady()) {
                return mInterstitial;
            }
            return null;
        }

        public void setInterstitialCallBack(InterstitialCallBack callBack) {
            mCallBack = callBack;
        }

        public InterstitialCallBack getInterstitialListener() {
            return mCallBack;
        }

        /**
         * Safe to call more than once: the interstitial branch runs only while one is held, and
         * the remaining steps just assign null.
         */
        public void destroy() {
            if (mInterstitial != null) {
                DebugLog.d(TAG, "MopubInterstitialAdapter : destroy " + mPlacement);
                // The listener is detached before destroy so no later MoPub event reaches the
                // cleared callbacks.
                mInterstitial.setInterstitialAdListener(null);
                mInterstitial.destroy();
                mInterstitial = null;
            }
            mCtx = null;
            // Clears the adapter-wide callback too, so a later load must supply a new one through
            // "extra_object".
            MopubInterstitialAdapter.this.mInterstitialAdCallBack = null;
            setInterstitialCallBack(null);
        }

        @Override
        public void onLoggingImpression() {
            // mImpressionListener comes from NativeAdItem and may be unset, hence the null check.
            if (mImpressionListener != null) {
                mImpressionListener.onLoggingImpression();
            }
        }
    }
}
