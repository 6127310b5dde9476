// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
// here: called members only. It hands no ad unless a test's own call sets one.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
