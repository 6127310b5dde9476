/*
 * Runs on the UI thread after LoadRamThread and writes the formatted RAM size into the header
 * card's RAM text.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

class RamTextRunnable implements Runnable {

    final LoadRamThread loadThread;
    final long ramBytes;

    RamTextRunnable(final LoadRamThread loadThread,
                    final long ramBytes) {
        this.loadThread = loadThread;
        this.ramBytes = ramBytes;
    }

    @Override
    public void run() {
        // If the view is null, the measured value is dropped without any update.
        if (this.loadThread.activity.ramView != null) {
            this.loadThread.activity.ramView.setText(this.loadThread.activity.getString(R.string.whatsapp_main_header_card_ram,
                    SizeFormatter.formatSize(this.ramBytes)));
        }
    }

}
