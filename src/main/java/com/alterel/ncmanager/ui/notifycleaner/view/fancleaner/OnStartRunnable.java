/*
 * Calls the cleaner listener's onStart first, then marks the cleaner running and switches it to
 * continuous rendering, so running is still false during onStart.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

class OnStartRunnable implements Runnable {

    final MainThreadCleanListener adapter;

    OnStartRunnable(MainThreadCleanListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.cleaner.listener != null) {
            adapter.cleaner.listener.onStart();
        }
        adapter.cleaner.running = true;
        adapter.cleaner.setRenderMode(NotificationCleaner.RENDERMODE_CONTINUOUSLY);
    }
}
