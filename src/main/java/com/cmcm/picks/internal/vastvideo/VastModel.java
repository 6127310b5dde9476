package com.cmcm.picks.internal.vastvideo;

import android.content.Context;

import com.cmcm.picks.internal.loader.Ad;
import com.cmcm.picks.internal.vastvideo.cache.VideoCache;

import java.io.File;

/**
 * A video ad: the picks ad it belongs to and the address of its media.
 */
public class VastModel {
    private final Ad ad;
    private final String mediaUrl;
    private boolean failed;

    public VastModel(Ad ad, String mediaUrl) {
        this.ad = ad;
        this.mediaUrl = mediaUrl;
    }

    public Ad getAd() {
        return ad;
    }

    public String getMediaUrl(Context context) {
        return mediaUrl;
    }

    /** The video ad's description is kept with the ad, so it needs no fetch. */
    public boolean isXmlCached() {
        return true;
    }

    public boolean isVideoCached() {
        return new File(VideoCache.getCachedPath(mediaUrl)).exists();
    }

    boolean hasFailed() {
        return failed;
    }

    void setFailed() {
        failed = true;
    }
}
