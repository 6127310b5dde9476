package com.calvimex.api;

import com.calvimex.common.entity.AppAd;

/** Told when an ad of the wall is clicked. */
public interface AdEventListener {
    void onAdClick(AppAd ad);
}
