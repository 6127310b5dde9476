package com.alterel.function.main;

import com.a.a.ac;

// Turns the spin value (degrees) into the circles' offset on a circle of the given radius
class CircleAnimRotateListener implements ac.b_2 {

    final CircleAnimView view;
    final int offset;

    CircleAnimRotateListener(CircleAnimView view, int offset) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        double angle = Math.toRadians((Integer) animation.k());
        view.offsetX = (int) (offset * Math.cos(angle));
        view.offsetY = (int) (offset * Math.sin(angle));
        view.invalidate();
    }
}
