/*
 * Per-frame listener (nineoldandroids animator) that stores the animated progress (0..256) on the
 * arc view, converts it to a percentage and redraws.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;

class ArcProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PercentArcView view;

    ArcProgressUpdateListener(PercentArcView percentArcView) {
        view = percentArcView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (Integer) animation.getAnimatedValue();
        view.progress = animatedValue;
        // Out-of-range values are still stored in progress but leave the percentage unchanged and
        // skip the redraw.
        if ((animatedValue < 0) || (animatedValue > 256))
            return;
        // progress runs 0..256, shown as a percentage
        view.value = Math.round(view.progress / 256.0F * 100.0F);
        // Rounding can reach 100 early: 255 gives 99.61, which rounds to 100 but truncates to 99,
        // so it shows 99; only 256 shows 100.
        if ((view.value == 100) && (100 != (int)((animatedValue / 256.0F) * 100.0F))) {
            view.value = 99;
        }
        view.invalidate();
    }
}
