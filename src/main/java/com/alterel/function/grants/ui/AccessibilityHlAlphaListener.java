package com.alterel.function.grants.ui;

class AccessibilityHlAlphaListener implements com.a.a.ac.b_2 {

    AccessibilityHlAlphaListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationUpdate(com.a.a.ac animator) {
        // The animator must hold integer values for this cast.
        int value = (Integer) animator.k();

        helperView.highlightView.setHlAlpha(value);
    }
}
