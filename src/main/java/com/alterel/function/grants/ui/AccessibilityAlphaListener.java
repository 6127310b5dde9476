package com.alterel.function.grants.ui;

class AccessibilityAlphaListener implements com.a.a.ac.b_2 {

    AccessibilityAlphaListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationUpdate(com.a.a.ac animator) {
        // The animator must hold float values for this cast.
        float alpha = (Float) animator.k();

        helperView.fingerView.setAlpha(alpha);
        helperView.scrollView.setAlpha(alpha);
    }
}
