/*
 * Frame listener that turns the animated float into a progress value on the layout's bar and
 * mirrors the bar's percent in numView.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BatteryScanningLayout layout;

    ProgressUpdateListener(BatteryScanningLayout layout) {
        this.layout = layout;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        float v = ((Float) anim.getAnimatedValue()).floatValue();
        // The float is treated as a fraction of the maximum, so 0.5 with a max of 200 sets
        // progress 100.
        layout.progressBar.setProgress((int) (v * layout.progressBar.getMax()));
        layout.numView.setNumber("" + layout.progressBar.getPercent());
    }
}
