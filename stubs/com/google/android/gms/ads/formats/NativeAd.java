// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
// here: called members only. It hands no ad unless a test's own call sets one.
package com.google.android.gms.ads.formats;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

/** A native ad; a click on its call-to-action view tells the loader's listener it opened. */
public abstract class NativeAd {
    private AdListener adListener;

    public abstract static class Image {
        public abstract Uri getUri();
    }

    public Bundle getExtras() {
        return new Bundle();
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    void performClick() {
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }
}
