/*
 * Main-looper handler for MediationNativeAdView: a message with what == 1, which show() sends,
 * calls bindAd on the UI thread. Other messages are ignored.
 */
package com.alterel.pegasi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MediationAdHandler extends Handler {
    final MediationNativeAdView owner;

    MediationAdHandler(MediationNativeAdView adView, Looper mainLooper) {
        super(mainLooper);
        this.owner = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.bindAd();
        }
    }
}
