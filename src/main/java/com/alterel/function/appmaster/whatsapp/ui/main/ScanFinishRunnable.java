/*
 * Closes out a scan: it stops the data model, pauses and refreshes the cards, and shows the final
 * storage size. For phase 1 it also picks the header to show. It then stores the byte total and
 * marks a refresh as pending.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

class ScanFinishRunnable implements Runnable {

    final WhatsAppMasterActivity activity;
    final long bytes;
    final int phase;

    ScanFinishRunnable(final WhatsAppMasterActivity activity,
                       final long bytes,
                       final int phase) {
        this.activity = activity;
        this.bytes = bytes;
        this.phase = phase;
    }

    @Override
    public void run() {
        if (this.activity.cardDataModel != null) {
            this.activity.cardDataModel.stop();
        }
        if (this.activity.cardProxy != null) {
            this.activity.cardProxy.pause();
            this.activity.cardProxy.refreshCards();
        }
        if (this.activity.storageView != null) {
            this.activity.storageView.setText(this.activity.getString(
                    R.string.whatsapp_main_header_card_storage, SizeFormatter.formatSize(this.bytes)));
        }
        if (this.phase == 1) {
            // Phase 1 shows the bad-status header only when something is boostable and fromType is
            // not 1, and otherwise goes to the card content choice. Other phases skip both.
            if (this.activity.hasBoostable && (this.activity.fromType != 1)) {
                WhatsAppMasterActivity.callShowBadStatusHeader(this.activity, true);
            } else {
                WhatsAppMasterActivity.callChooseCardContent(this.activity, this.phase);
            }
        }
        // This replaces the running total that ScanProgressRunnable built up during the scan.
        this.activity.storageBytes = this.bytes;
        this.activity.pendingRefresh = true;
    }

}
