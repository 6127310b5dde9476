// Stand-in for the Batmobi ad SDK (com.mnt), an ad network not served here: called members
// only. It hands no ad unless a test's own call sets one.
package com.mnt;

import android.content.Context;

/** One ad request: placement, ad type and the listener. */
public class MntBuild {
    final IAdListener listener;

    MntBuild(Builder builder) {
        listener = builder.listener;
    }

    public static class Builder {
        final IAdListener listener;

        public Builder(Context context, String placementId, int adType, IAdListener listener) {
            this.listener = listener;
        }

        public Builder setAdsNum(int num) {
            return this;
        }

        public Builder setCreatives(String... sizes) {
            return this;
        }

        public MntBuild build() {
            return new MntBuild(this);
        }
    }
}
