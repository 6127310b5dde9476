/*
 * Runnable that sets the mask view's drawEnabled flag to true and only then calls startRipple.
 */
package com.alterel.function.cpu.ui;

class MaskStartTask implements Runnable {
    final JunkCleanMaskView maskView;

    MaskStartTask(JunkCleanMaskView view) {
        this.maskView = view;
    }

    @Override
    public void run() {
        this.maskView.drawEnabled.set(true);
        this.maskView.startRipple();
    }
}
