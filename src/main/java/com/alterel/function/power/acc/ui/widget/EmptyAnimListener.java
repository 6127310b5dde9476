package com.alterel.function.power.acc.ui.widget;

/**
 * Ignores every animation event.
 */
class EmptyAnimListener implements com.a.a.a_2.a_3 {
    final BatteryScanningLayout layout;

    EmptyAnimListener(BatteryScanningLayout layout) {
        this.layout = layout;
    }

    public void onAnimationEnd(com.a.a.a_2 animation) {
    }

    public void onAnimationRepeat(com.a.a.a_2 animation) {
    }

    public void onAnimationStart(com.a.a.a_2 animation) {
    }

    public void onAnimationCancel(com.a.a.a_2 animation) {
    }
}
