/*
 * Releases the renderer and then, if a listener is set, calls its onStop and clears it, so that
 * listener gets no further callbacks from this renderer.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

class StopRendererRunnable implements Runnable {

    final NotificationCleanerRenderer renderer;

    StopRendererRunnable(NotificationCleanerRenderer notificationCleanerRenderer)
    {
        this.renderer = notificationCleanerRenderer;
    }

    @Override
    public void run() {
        renderer.release();
        if (renderer.listener != null) {
            renderer.listener.onStop();
            renderer.listener = null;
        }
    }
}
