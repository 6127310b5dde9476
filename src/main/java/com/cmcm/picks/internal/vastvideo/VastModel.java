package com.cmcm.picks.internal.vastvideo;

import android.content.Context;

import com.cmcm.picks.internal.loader.Ad;

/**
 * A video ad: the picks ad it belongs to and the address of its media.
 */
public class VastModel {
    private final Ad ad;
    private final String mediaUrl;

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
}
