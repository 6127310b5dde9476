package com.alterel.ui.widget;

import android.os.Handler;
import com.a.a.a_2;

class FadeInListener implements a_2.a_3 {

    final RippleEffect ripple;
    final boolean fromTap;

    FadeInListener(RippleEffect rippleEffect, boolean from) {
        this.ripple = rippleEffect;
        this.fromTap = from;
    }

    @Override
    public void onAnimationStart(a_2 animation) {
        if (ripple.fadeOutAnimator != null) {
            ripple.fadeOutAnimator.b();
        }
        // When the fade starts the press highlight is cleared, and any earlier press animation is
        // stopped so it can't bring it back.
        ripple.pressPaint.setAlpha(0);
        ripple.invalidator.requestInvalidate(false);
        if (fromTap) {
            // Drops an earlier pending click so that one release sends only one click, after
            // fadeDelay unless instantTap is set.
            ripple.clickHandler.removeMessages(0);
            Handler handler = ripple.clickHandler;
            int msg = 0;
            long delay = ripple.instantTap ? 0 : ripple.fadeDelay;
            handler.sendEmptyMessageDelayed(msg, delay);
        }
    }

    @Override
    public void onAnimationEnd(a_2 animation) {
        // Forced redraw so the last frame isn't lost to throttling.
        ripple.invalidator.requestInvalidate(true);
    }

    @Override
    public void onAnimationCancel(a_2 animation) {}

    @Override
    public void onAnimationRepeat(a_2 animation) {}
}
