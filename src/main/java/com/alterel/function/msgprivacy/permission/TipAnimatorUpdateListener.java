/*
 * Per-frame listener for the tip slide. It moves the handle to the animated offset and widens the
 * switch's gap in step with the animation's progress.
 */
package com.alterel.function.msgprivacy.permission;

import android.animation.ValueAnimator;

class TipAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NotificationAccessTipWindow owner;

    TipAnimatorUpdateListener(NotificationAccessTipWindow window) {
        owner = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float offset = (Float) animation.getAnimatedValue();

        owner.handleView.setTranslationX(offset);

        float fraction = animation.getAnimatedFraction();

        // The gap grows linearly up to 5% of the switch's measured width. For example, a 200 px
        // switch at fraction 0.5 gives 5 px, and the gap stays 0 until the switch has been
        // measured.
        int gapOffset = (int) (fraction * owner.switchButton.getMeasuredWidth() * 0.05f);
        owner.switchButton.setGapOffset(gapOffset);
        owner.switchButton.invalidate();
    }
}
