package com.alterel.function.main;

import android.animation.ValueAnimator;

// Turns the spin value (degrees) into the circles' offset on a circle of the given radius
class CircleAnimRotateListener implements ValueAnimator.AnimatorUpdateListener {

    final CircleAnimView view;
    final int offset;

    CircleAnimRotateListener(CircleAnimView view, int offset) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        double angle = Math.toRadians((Integer) animation.getAnimatedValue());
        view.offsetX = (int) (offset * Math.cos(angle));
        view.offsetY = (int) (offset * Math.sin(angle));
        view.invalidate();
    }
}
