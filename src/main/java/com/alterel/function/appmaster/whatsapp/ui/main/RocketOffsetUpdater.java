/*
 * Moves the rocket and tail-gas rectangles upward together by the animated value on each frame,
 * then asks the view to redraw.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.animation.ValueAnimator;

/**
 * Animation updater for updating the offset of
 * rocket drawable + flaming tail.
 */
class RocketOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {

    final RocketAnimView rocketView;

    /**
     * These edges are captured in the constructor, so the rectangles must be laid out before this
     * updater is built. Each frame subtracts from these starting values, not the current ones, so
     * offsets never add up.
     */
    float rectTopStart;
    float rectBottomStart;
    float cardTopStart;
    float cardBottomStart;

    RocketOffsetUpdater(final RocketAnimView rocketView) {
        this.rocketView = rocketView;
        this.rectTopStart = this.rocketView.rocketRect.top;
        this.rectBottomStart = this.rocketView.rocketRect.bottom;
        this.cardTopStart = this.rocketView.tailgasRect.top;
        this.cardBottomStart = this.rocketView.tailgasRect.bottom;
    }

    /**
     *
     * (non-Javadoc)
     * @see ValueAnimator.AnimatorUpdateListener#onAnimationUpdate(ValueAnimator)
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float animValue = (Float) animation.getAnimatedValue();
        // For example, a start top of 500 and a value of 120 give a top of 380, and a value of 0
        // restores the start.
        this.rocketView.rocketRect.top = this.rectTopStart - animValue;
        this.rocketView.rocketRect.bottom = this.rectBottomStart - animValue;
        this.rocketView.tailgasRect.top = this.cardTopStart - animValue;
        this.rocketView.tailgasRect.bottom = this.cardBottomStart - animValue;
        // postInvalidate can be called from any thread, unlike invalidate.
        this.rocketView.postInvalidate();
    }

}
