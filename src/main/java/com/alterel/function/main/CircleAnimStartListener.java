package com.alterel.function.main;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;

// When the spin starts, the one-shot pulse starts with it
class CircleAnimStartListener extends AnimatorListenerAdapter {

    final CircleAnimView view;

    CircleAnimStartListener(CircleAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.startPulse();
    }
}
