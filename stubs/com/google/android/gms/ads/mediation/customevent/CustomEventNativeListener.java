// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
// here: called members only. The stand-in SDK loads no custom events.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventNativeListener {
    void onAdFailedToLoad(int errorCode);
}
