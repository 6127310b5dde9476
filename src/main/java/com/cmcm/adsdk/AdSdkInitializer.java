package com.cmcm.adsdk;

import android.content.Context;

/**
 * Starts the ad SDK at the application's start: its context and image loader, and the adapter
 * class of each ad type key that placements name in their configuration.
 */
public class AdSdkInitializer {

    public static void init(Context context) {
        AdSdk.init(context, new AdImageLoader(), null);
        AdSdk.addAdapter("bd", "com.cmcm.adsdk.adapter.BaiduNativeAdapter");
        AdSdk.addAdapter("bm", "com.cmcm.adsdk.adapter.BatmobiNativeAdapter");
        AdSdk.addAdapter("mpi", "com.cmcm.adsdk.adapter.MopubInterstitialAdapter");
    }
}
