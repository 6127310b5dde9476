package com.alterel.function.main;

import com.a.a.ac;

// The rings' pulse: the swinging value widens all three rings
class CircleAnimAlphaListener implements ac.b_2 {

    final CircleAnimView view;

    CircleAnimAlphaListener(CircleAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.pulseOffset = (Integer) animation.k();
        view.invalidate();
    }
}
