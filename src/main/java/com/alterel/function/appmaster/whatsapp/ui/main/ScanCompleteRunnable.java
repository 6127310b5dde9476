/*
 * Resumes the card proxy and starts a scan on the card data model. It passes a
 * ScanProgressListener that reaches the activity through this runnable.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

/**
 * Resumes the cards and starts the media scan.
 */
class ScanCompleteRunnable implements Runnable {

    final WhatsAppMasterActivity activity;

    ScanCompleteRunnable(final WhatsAppMasterActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Each step is skipped when its object is null, so either one can run without the other.
        if (this.activity.cardProxy != null) {
            this.activity.cardProxy.resume();
        }
        if (this.activity.cardDataModel != null) {
            this.activity.cardDataModel.scan(new ScanProgressListener(this));
        }
    }

}
