/*
 * Wraps a native install or content ad from the Google ads SDK and exposes its fields as plain
 * strings, a rating and image URLs. The mediation type set by the loader decides everything:
 * isAdmob or isAdx gates access, and isInstall picks which SDK class the stored object is cast to.
 * When the type is unset or not one of the four native types, the getters return null, or 0 for
 * the rating, without touching the ad object. Optional click and impression listeners let the
 * loader and the caller observe interactions.
 */
package com.cmcm.adsdk.adapter.loader;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class MediationNativeAd extends MediationAd{
    public interface MediationAdClickListener{
        public void onClick();
    }

    public interface MediationAdImpressionListener{
        public void onImpression();
    }

    /**
     * Raw "adType" extra from the SDK ad; NativeAdLoader derives the mediation type from it.
     */
    private String adTypeName;
    private MediationAdClickListener clickListener;
    private MediationAdImpressionListener impressionListener;

    public MediationNativeAd(Object adObj) {
        super(adObj);
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    //注册交互视图
    public void registerViewForInteraction(ViewGroup adView) {
        if (adView == null) {
            return;
        }
        //只能作用于:admob、adx 的广告
        if (isAdmob() || isAdx()) {
            //安装广告
            if (isInstall()) {
                // The view must match the ad kind, NativeAppInstallAdView for install ads and
                // NativeContentAdView otherwise, or the cast throws ClassCastException.
                NativeAppInstallAd install = (NativeAppInstallAd) getAdObj();
                ((NativeAppInstallAdView) adView).setNativeAd(install);
            } else {//内容广告
                NativeContentAd content = (NativeContentAd) getAdObj();
                ((NativeContentAdView) adView).setNativeAd(content);
            }
        }

        // Fires on every call with a non-null view, even when the type gate above skipped binding.
        if (impressionListener != null) {
            impressionListener.onImpression();
        }
    }

    /**
     * Invoked from registerViewForInteraction, not by the SDK.
     */
    public void setImpressionListener(MediationAdImpressionListener l) {
        impressionListener = l;
    }

    /**
     * NativeAdLoader calls this listener when the SDK reports the ad opened.
     */
    public MediationAdClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(MediationAdClickListener l) {
        clickListener = l;
    }

    /**
     * Clears only the click listener; the impression listener and the wrapped ad are kept.
     */
    public void destroy(){
        clickListener = null;
    }


    /**
     * ADMOB_INTERSTITIAL matches none of these checks, and a null type makes all three false.
     */
    public boolean isAdmob() {
        return getAdType() == MediationType.ADMOB_CONTENT || getAdType() == MediationType.ADMOB_INSTALL;
    }

    public boolean isAdx() {
        return getAdType() == MediationType.ADX_CONTENT || getAdType() == MediationType.ADX_INSTALL;
    }

    public boolean isInstall() {
        return getAdType() == MediationType.ADX_INSTALL || getAdType() == MediationType.ADMOB_INSTALL;
    }


    public String getTitle() {
        String title = null;
        //只能作用于:admob、adx 的广告
        if (isAdmob() || isAdx()) {
            if (isInstall()) {
                NativeAppInstallAd adObj = (NativeAppInstallAd) getAdObj();
                // An empty or null headline becomes "", so within the gate the result is never
                // null.
                title = TextUtils.isEmpty(adObj.getHeadline()) ? "" : adObj
                        .getHeadline().toString();
            } else {
                NativeContentAd adObj = (NativeContentAd) getAdObj();
                title = TextUtils.isEmpty(adObj.getHeadline()) ? "" : adObj
                        .getHeadline().toString();
            }
        }
        // null here means the type gate failed, not that the headline is missing.
        return title;
    }

    /**
     * Same null and "" rules as getTitle, applied to the body text.
     */
    public String getAdBody() {

        String subTitle = null;
        //只能作用于:admob、adx 的广告
        if (isAdmob() || isAdx()) {
            if (isInstall()) {
                NativeAppInstallAd adObj = (NativeAppInstallAd) getAdObj();
                subTitle = TextUtils.isEmpty(adObj.getBody()) ? "" : adObj.getBody().toString();
            } else {
                NativeContentAd adObj = (NativeContentAd) getAdObj();
                subTitle = TextUtils.isEmpty(adObj.getBody()) ? "" : adObj.getBody().toString();
            }
        }
        return subTitle;
    }

    /**
     * Same null and "" rules as getTitle, applied to the call-to-action text.
     */
    public String getAdCallToAction() {
        String action = null;
        //只能作用于:admob、adx 的广告
        if (isAdmob() || isAdx()) {
            if (isInstall()) {
                NativeAppInstallAd adObj = (NativeAppInstallAd) getAdObj();
                action = TextUtils.isEmpty(adObj.getCallToAction()) ? "" : adObj.getCallToAction().toString();
            } else {
                NativeContentAd adObj = (NativeContentAd) getAdObj();
                action = TextUtils.isEmpty(adObj.getCallToAction()) ? "" : adObj.getCallToAction().toString();
            }
        }
        return action;
    }

    public double getAdStarRating() {
        // Stays 0 for content ads, outside the gate, and when reading the rating throws.
        double rating = 0;
        //只能作用于:admob、adx 的广告
        if (isAdmob() || isAdx()) {
            if (isInstall()) {
                NativeAppInstallAd install = (NativeAppInstallAd) getAdObj();
                try {
                    rating = install.getStarRating();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rating;
    }

    public String getAdIconUrl() {
        String iconUrl = null;
        //只能作用于:admob、adx 的广告
        if (isAdmob() || isAdx()) {
            if (isInstall()) {
                NativeAppInstallAd install = (NativeAppInstallAd) getAdObj();
                // Install ads use the icon image, content ads the logo; either yields null when
                // the image or its URI is absent.
                if (install.getIcon() != null
                        && install.getIcon().getUri() != null) {
                    iconUrl = install.getIcon().getUri().toString();
                }
            } else {
                NativeContentAd content = (NativeContentAd) getAdObj();
                if (content.getLogo() != null
                        && content.getLogo().getUri() != null) {
                    iconUrl = content.getLogo().getUri().toString();
                }
            }
        }
        return iconUrl;
    }

    public String getAdCoverImageUrl() {
        String coverUrl = null;
        List<NativeAd.Image> images = null;
        //只能作用于:admob、adx 的广告
        if (isAdmob() || isAdx()) {
            if (isInstall()) {
                NativeAppInstallAd install = (NativeAppInstallAd) getAdObj();
                images = install.getImages();
                // Only the first image is used; an empty list or a null first entry or URI leaves
                // the result null.
                if (images != null && images.size() > 0) {
                    if (images.get(0) != null
                            && images.get(0).getUri() != null) {
                        coverUrl = images.get(0).getUri().toString();
                    }
                }
            } else {
                NativeContentAd content = (NativeContentAd) getAdObj();
                images = content.getImages();
                if (images != null && images.size() > 0) {
                    if (images.get(0) != null
                            && images.get(0).getUri() != null) {
                        coverUrl = images.get(0).getUri().toString();
                    }
                }
            }
        }
        return coverUrl;
    }

}
