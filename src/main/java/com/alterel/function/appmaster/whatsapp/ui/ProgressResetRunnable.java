package com.alterel.function.appmaster.whatsapp.ui;

/**
 * Reports 0 to the callback's onDismiss, if set, and then removes the BottomToast's view.
 */
class ProgressResetRunnable implements Runnable {
    final BottomToast controller;

    ProgressResetRunnable(BottomToast controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.callback != null) {
            controller.callback.onDismiss(0);
        }
        controller.removeView();
    }
}
