/*
 * A named thread that reads the WhatsApp memory byte count away from the UI thread, then posts a
 * RamTextRunnable so the text is set on the UI thread.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

/**
 *
 * Thread to loading the whatsapp ram usage.
 */
class LoadRamThread extends Thread {

    final WhatsAppMasterActivity activity;

    LoadRamThread(final WhatsAppMasterActivity activity, final String name) {
        super(name);
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        final long ramBytes = WhatsAppMasterActivity.getWhatsAppMemoryBytes();
        this.activity.runOnUiThread(new RamTextRunnable(this, ramBytes));
    }

}
