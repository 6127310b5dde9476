package com.alterel.ui.widget;

import com.a.a.a_2;

class ReleaseAnimListener implements a_2.a_3 {

    final RippleEffect ripple;

    ReleaseAnimListener(RippleEffect ripple) {
        this.ripple = ripple;
    }

    @Override
    public void onAnimationStart(a_2 animation) {}

    @Override
    public void onAnimationEnd(a_2 animation) {
        // If the finger is still down, grow slowly over holdDuration; a release has already
        // started its own expansion.
        if (!ripple.released) {
            ripple.startExpand(ripple.holdDuration);
        }
        // Forced, so the final press frame is drawn whatever the throttle says.
        ripple.invalidator.requestInvalidate(true);
    }

    @Override
    public void onAnimationCancel(a_2 animation) {}

    @Override
    public void onAnimationRepeat(a_2 animation) {}
}
