package com.alterel.ui.widget;

import com.a.a.ac;

class CenterYUpdateListener implements ac.b_2 {
    final RippleEffect ripple;

    CenterYUpdateListener(RippleEffect effect) {
        this.ripple = effect;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        // There is no redraw here; the radius listener's redraw also paints the new centre.
        ripple.centerY = ((Float) animation.k()).floatValue();
    }
}
