// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), an ad
// service not rebuilt here: called members only.
package com.facebook.ads;

/** A Facebook native ad; the stand-in network never hands one. */
public class NativeAd {
}
