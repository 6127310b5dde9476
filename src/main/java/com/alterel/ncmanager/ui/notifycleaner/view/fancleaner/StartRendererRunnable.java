/*
 * Marks the renderer STARTED and then calls the listener's onStart. With no listener set, neither
 * the state change nor the callback happens.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

class StartRendererRunnable implements Runnable {

    final NotificationCleanerRenderer renderer;

    StartRendererRunnable(NotificationCleanerRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (renderer.listener != null) {
            renderer.setState(NotificationCleanerRenderer.State.STARTED);
            renderer.listener.onStart();
        }
    }
}
