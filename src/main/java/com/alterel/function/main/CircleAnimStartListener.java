package com.alterel.function.main;

import com.a.a.b_2;
import com.a.a.a_2;

// When the spin starts, the one-shot pulse starts with it
class CircleAnimStartListener extends b_2 {

    final CircleAnimView view;

    CircleAnimStartListener(CircleAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(a_2 animation) {
        view.startPulse();
    }
}
