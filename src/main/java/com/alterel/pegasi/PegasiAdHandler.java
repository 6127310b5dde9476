/*
 * Main-looper handler for PegasiAdSlot. On what == 1 it unboxes the ad type from msg.obj, then
 * calls prepareAd before showAd so the data-ready flag is set first.
 */
package com.alterel.pegasi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PegasiAdHandler extends Handler {
    final PegasiAdSlot manager;

    PegasiAdHandler(PegasiAdSlot adManager, Looper mainLooper) {
        super(mainLooper);
        this.manager = adManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int adType = (Integer) msg.obj;
            manager.prepareAd();
            manager.showAd(adType);
        }
    }
}
