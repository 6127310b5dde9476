/*
 * Switches the cleaner to when-dirty rendering and hides it before calling the listener's onStop.
 * running is cleared last, so it is still true during onStop.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

import android.view.View;

class OnStopRunnable implements Runnable {

    final MainThreadCleanListener adapter;

    OnStopRunnable(MainThreadCleanListener adapter)
    {
        this.adapter = adapter;
    }

    public void run()
    {
        adapter.cleaner.setRenderMode(NotificationCleaner.RENDERMODE_WHEN_DIRTY);
        adapter.cleaner.setVisibility(View.INVISIBLE);
        if (adapter.cleaner.listener != null) {
            adapter.cleaner.listener.onStop();
        }
        adapter.cleaner.running = false;
    }
}
