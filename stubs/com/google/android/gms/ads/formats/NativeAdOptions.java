// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
// here: called members only. It hands no ad unless a test's own call sets one.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static final int ORIENTATION_ANY = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    /** Images come as bitmaps unless asked for as addresses. */
    public boolean shouldReturnUrlsForImageAssets() {
        return false;
    }

    public boolean shouldRequestMultipleImages() {
        return false;
    }

    public int getImageOrientation() {
        return ORIENTATION_ANY;
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
