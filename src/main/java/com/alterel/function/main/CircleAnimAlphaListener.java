package com.alterel.function.main;

import android.animation.ValueAnimator;

// The rings' pulse: the swinging value widens all three rings
class CircleAnimAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    final CircleAnimView view;

    CircleAnimAlphaListener(CircleAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.pulseOffset = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
