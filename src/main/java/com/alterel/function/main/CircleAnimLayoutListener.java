package com.alterel.function.main;

import android.view.ViewTreeObserver;

// Sizes the circles, and the particle field, once the view has its size
class CircleAnimLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CircleAnimView view;

    CircleAnimLayoutListener(CircleAnimView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.layoutCenter();
        view.updateWave();
    }
}
