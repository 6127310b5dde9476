/*
 * Base wrapper around a platform ad object that records its creation time and mediation type, and
 * reports expiry and whether it is an interstitial.
 */
package com.cmcm.adsdk.adapter.loader;

public abstract class MediationAd {
    public static final String ADTYPENAME_ADMOB = "ab_";
    public static final String ADTYPENAME_ADX = "ab_x";

    private Object adObj = null;

    private long mCreatetTime = System.currentTimeMillis();
    /**
     * Milliseconds: 0x36ee80 is 3,600,000, so hasExpired() turns true one hour after construction.
     */
    private long cacheTime = 0x36ee80;
    private MediationType mAdType = null;

    private MediationAd(){}
    public MediationAd(Object adObj) {
        this.adObj = adObj;
    }

    public MediationType getAdType() {
        return mAdType;
    }

    public void setAdType(MediationType adType) {
        mAdType = adType;
    }

    public Object getAdObj(){
        return adObj;
    }

    public boolean hasExpired(){
        if ((System.currentTimeMillis() - mCreatetTime) >= cacheTime) {
            return true;
        }
        return false;
    }

    public boolean isInterstitial() {
        return false;
    }

}
