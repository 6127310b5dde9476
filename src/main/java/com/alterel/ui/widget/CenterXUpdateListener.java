package com.alterel.ui.widget;

import com.a.a.ac;

class CenterXUpdateListener implements ac.b_2 {
    final RippleEffect ripple;

    CenterXUpdateListener(RippleEffect effect) {
        this.ripple = effect;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        // There is no redraw here; the radius listener's redraw also paints the new centre.
        ripple.centerX = ((Float) animation.k()).floatValue();
    }
}
