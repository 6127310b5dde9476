// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
// here: called members only. It hands no ad unless a test's own call sets one.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
    }

    public void setStoreView(View view) {
    }

    public void setNativeAd(NativeAppInstallAd ad) {
        setAd(ad);
    }
}
