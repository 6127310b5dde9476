/*
 * Forwards the start, stop, finish and progress callbacks to the cleaner's own listener by posting
 * one runnable per call to the cleaner view, so each runs later on that view's main thread.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

class MainThreadCleanListener implements CleanListener {

    final NotificationCleaner cleaner;

    MainThreadCleanListener(final NotificationCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void onStart() {
        cleaner.post(new OnStartRunnable(this));
    }

    @Override
    public void onStop() {
        cleaner.post(new OnStopRunnable(this));
    }

    @Override
    public void onFinish() {
        cleaner.post(new OnFinishRunnable(this));

    }

    @Override
    public void onProgress(final long bytes, final long percent) {
        cleaner.post(new OnProgressRunnable(this, bytes, percent));
    }

    /**
     * Not forwarded; onReset reaches the listener through CleanerResetRunnable instead.
     */
    @Override
    public void onReset() {
    }
}
