package com.cmcm.picks.internal.vastvideo.cache;

import com.cmcm.adsdk.AdSdk;

import java.io.File;

/**
 * Where a video ad's media is kept on the device: the SDK's cache folder, one file per media
 * address.
 */
public class VideoCache {
    public static String getCachedPath(String mediaUrl) {
        File dir = new File(AdSdk.getContext().getCacheDir(), "vast");
        return new File(dir, Integer.toHexString(mediaUrl == null ? 0 : mediaUrl.hashCode())).getPath();
    }
}
