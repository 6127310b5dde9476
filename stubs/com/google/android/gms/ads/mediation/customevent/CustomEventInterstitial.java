// Stand-in for Google Mobile Ads mediation (com.google.android.gms:play-services-ads), which is
// not served here: called members only. The stand-in SDK loads no custom events.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial extends CustomEvent {
    void requestInterstitialAd(Context context, CustomEventInterstitialListener listener,
            String serverParameter, MediationAdRequest request, Bundle extras);

    void showInterstitial();
}
