/*
 * Delivers one progress update to the cleaner's listener, if one is set. The bytes and percent are
 * captured when it is posted, so updates still queued keep their own values.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

class OnProgressRunnable implements Runnable {
    final MainThreadCleanListener adapter;
    final long bytes;
    final long percent;

    OnProgressRunnable(MainThreadCleanListener adapter, final long bytes, final long percent) {
        this.adapter = adapter;
        this.bytes = bytes;
        this.percent = percent;
    }

    public void run() {
        if (adapter.cleaner.listener != null) {
            adapter.cleaner.listener.onProgress(bytes, percent);
        }
    }
}
