/*
 * Throttled invalidator for one ripple: each invalidation it lets through redraws the ripple's
 * host view.
 */
package com.alterel.ui.widget;

class RippleInvalidator extends ThrottledInvalidator {

    final RippleEffect ripple;

    RippleInvalidator(RippleEffect effect) {
        this.ripple = effect;
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
        this.ripple.hostView.invalidate();
    }
}
