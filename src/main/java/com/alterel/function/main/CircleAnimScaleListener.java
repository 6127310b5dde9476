package com.alterel.function.main;

import android.animation.ValueAnimator;
import com.alterel.util.DensityUtils;

// The one-shot pulse: the rings grow by up to 10dp over its run
class CircleAnimScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final CircleAnimView view;

    CircleAnimScaleListener(CircleAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.pulseScale = (Float) animation.getAnimatedValue();
        view.ringExtra = view.pulseScale * DensityUtils.dpToPx(10f);
        view.invalidate();
    }
}
