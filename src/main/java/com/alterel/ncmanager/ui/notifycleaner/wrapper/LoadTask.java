/*
 * Runs one load on the fragment's background executor. It posts onPreLoad to the message handler,
 * runs onLoad on the executor thread, then posts onPostLoad.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

class LoadTask implements Runnable {
    final Object[] extraArgs;
    final NCBaseFragment fragment;
    final boolean forceReload;
    final boolean silent;
    final long timeout;

    LoadTask(NCBaseFragment nCBaseFragment, boolean z, boolean z2, long j, Object[] objArr) {
        this.fragment = nCBaseFragment;
        this.forceReload = z;
        this.silent = z2;
        this.timeout = j;
        this.extraArgs = objArr;
    }

    @Override
    public void run() {
        // Holding the fragment's lock makes the whole load exclusive with any other code that
        // synchronizes on it. The single-thread executor already runs tasks one after another.
        synchronized (this.fragment.lock) {
            // onPreLoad is only queued here, so it can still be running while onLoad is in
            // progress.
            this.fragment.messageHandler.post(new PreLoadRunnable(this));
            // The pre and post callbacks get forceReload, while onLoad gets silent, the timeout
            // and the extra arguments.
            this.fragment.onLoad(this.silent, this.timeout, this.extraArgs);
            this.fragment.messageHandler.post(new PostLoadRunnable(this));
        }
    }
}
