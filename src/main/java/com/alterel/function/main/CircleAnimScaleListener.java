package com.alterel.function.main;

import com.a.a.ac;
import com.alterel.util.DensityUtils;

// The one-shot pulse: the rings grow by up to 10dp over its run
class CircleAnimScaleListener implements ac.b_2 {

    final CircleAnimView view;

    CircleAnimScaleListener(CircleAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.pulseScale = (Float) animation.k();
        view.ringExtra = view.pulseScale * DensityUtils.dpToPx(10f);
        view.invalidate();
    }
}
