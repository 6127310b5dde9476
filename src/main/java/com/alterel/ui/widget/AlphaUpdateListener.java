package com.alterel.ui.widget;

import com.a.a.ac;

class AlphaUpdateListener implements ac.b_2 {
    final RippleEffect ripple;

    AlphaUpdateListener(RippleEffect effect) {
        this.ripple = effect;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        // Sets the ripple alpha, which runs from maxAlpha down to minAlpha during the fade.
        int alp = ((Integer) animation.k()).intValue();
        ripple.ripplePaint.setAlpha(alp);
        ripple.invalidator.requestInvalidate(false);
    }
}
