// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
// here: called members only. It hands no ad unless a test's own call sets one.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Root of a native ad's views; a click on the call-to-action view opens the ad. */
public abstract class NativeAdView extends FrameLayout {
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
        bind();
    }

    public void setMediaView(MediaView view) {
    }

    public void setHeadlineView(View view) {
    }

    void setAd(NativeAd ad) {
        nativeAd = ad;
        bind();
    }

    private void bind() {
        if (callToActionView != null && nativeAd != null) {
            final NativeAd ad = nativeAd;
            callToActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.performClick();
                }
            });
        }
    }
}
