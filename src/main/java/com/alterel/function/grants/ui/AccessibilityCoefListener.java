package com.alterel.function.grants.ui;

class AccessibilityCoefListener implements com.a.a.ac.b_2 {

    AccessibilityCoefListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationUpdate(com.a.a.ac animator) {
        float fraction = animator.l();

        // As the ripple grows, the finger fades: at 0.4 the finger's alpha is 0.6.
        helperView.rippleView.setCoef(fraction);
        helperView.fingerView.setAlpha(1 - fraction);
    }
}
