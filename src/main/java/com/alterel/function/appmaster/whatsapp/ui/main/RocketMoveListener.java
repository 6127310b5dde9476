/*
 * Lifts the rocket body and flame rectangles of the rocket view together by the animated value,
 * then requests a redraw from any thread through postInvalidate.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.animation.ValueAnimator;

class RocketMoveListener implements ValueAnimator.AnimatorUpdateListener {
    RocketMoveListener(RocketAnimView view) {
        this.rocketView = view;
        // The start edges are captured once, so each value is an absolute upward offset rather
        // than a running sum. For example, 100 puts every top and bottom 100 px above its start.
        // The listener must be created after the rectangles hold their start positions.
        bodyStartTop = rocketView.rocketRect.top;
        bodyStartBottom = rocketView.rocketRect.bottom;
        flameStartTop = rocketView.tailgasRect.top;
        flameStartBottom = rocketView.tailgasRect.bottom;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        rocketView.rocketRect.top = bodyStartTop - value;
        rocketView.rocketRect.bottom = bodyStartBottom - value;
        rocketView.tailgasRect.top = flameStartTop - value;
        rocketView.tailgasRect.bottom = flameStartBottom - value;
        rocketView.postInvalidate();
    }

    float bodyStartTop;
    float bodyStartBottom;
    float flameStartTop;
    float flameStartBottom;

    final RocketAnimView rocketView;
}
