package com.alterel.function.grants.ui;

class AccessibilityScrollListener implements com.a.a.ac.b_2 {

    AccessibilityScrollListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationUpdate(com.a.a.ac animator) {
        float animatedValue = (Float) animator.k();

        // Scroll needs whole pixels; the finger gets the float value, moved the opposite way, so
        // it stays over the same content.
        int yDelta = (int) animatedValue;

        helperView.scrollView.scrollTo(0, yDelta);
        helperView.fingerView.setTranslationY(-animatedValue);
    }
}
