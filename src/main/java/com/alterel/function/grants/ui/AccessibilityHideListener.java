package com.alterel.function.grants.ui;

class AccessibilityHideListener extends com.a.a.b_2 {

    AccessibilityHideListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationEnd(com.a.a.a_2 animation) {
        // Hides the helper animation once this animation ends.
        helperView.playAnimation(false);
    }
}
