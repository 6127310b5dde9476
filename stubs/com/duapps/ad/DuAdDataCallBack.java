// Stand-in for the DU Ad Platform SDK (com.duapps.ad), an ad network not served here: called
// members only. It hands no ad unless a test's own call sets one.
package com.duapps.ad;

import com.duapps.ad.entity.strategy.NativeAd;

public interface DuAdDataCallBack {
    void onAdLoaded(NativeAd ad);

    void onAdError(AdError error);

    void onAdClick();
}
