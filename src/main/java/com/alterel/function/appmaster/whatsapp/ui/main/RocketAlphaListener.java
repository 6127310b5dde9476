/*
 * Fades the rocket view's cloud by copying the animator's value, scaled to the 0 to 255 range,
 * into cloudAlpha.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.animation.ValueAnimator;

class RocketAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    RocketAlphaListener(RocketAnimView view) {
        this.rocketView = view;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        // For example, a value of 0.5 gives 127 after truncation. No redraw is requested here.
        rocketView.cloudAlpha = (int) (value * 255);
    }
    final RocketAnimView rocketView;
}
