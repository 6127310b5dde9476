package com.alterel.function.compress.ui;

import com.alterel.function.compress.data.CacheManager;

/**
 * Off the main thread after the list view is gone: stops a running compression and drops the
 * cached thumbnails and lists.
 */
class ClearCallbacksRunnable implements Runnable {
    final CompressStandardFragment fragment;

    ClearCallbacksRunnable(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.compressHelper != null) {
            this.fragment.compressHelper.cancel();
        }
        CacheManager.getInstance().clear();
    }
}
