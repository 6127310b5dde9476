package com.alterel.ui.widget;

import com.a.a.ac;

class PressAlphaUpdateListener implements ac.b_2 {
    final RippleEffect ripple;

    PressAlphaUpdateListener(RippleEffect effect) {
        this.ripple = effect;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        int alpha = ((Integer) animation.k()).intValue();
        // Moves the highlight alpha from pressStartAlpha to pressEndAlpha.
        ripple.pressPaint.setAlpha(alpha);
        ripple.invalidator.requestInvalidate(false);

    }
}
