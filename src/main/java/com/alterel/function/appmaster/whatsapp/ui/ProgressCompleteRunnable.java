package com.alterel.function.appmaster.whatsapp.ui;

/**
 * Removes the BottomToast's view without telling its callback anything.
 */
class ProgressCompleteRunnable implements Runnable {
    final BottomToast controller;

    ProgressCompleteRunnable(BottomToast controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.removeView();
    }
}
