package com.alterel.ui.widget;

import com.a.a.ac;

class RadiusUpdateListener implements ac.b_2 {

    final RippleEffect ripple;

    RadiusUpdateListener(RippleEffect effect) {
        this.ripple = effect;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        // Redraw is throttled, because this update fires on every frame.
        ripple.radius = ((Float) animation.k()).floatValue();
        ripple.invalidator.requestInvalidate(false);
    }
}
