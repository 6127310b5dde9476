package com.alterel.function.grants.ui;

class AccessibilityAnimListener extends com.a.a.b_2 {

    AccessibilityAnimListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationStart(com.a.a.a_2 animation) {
        helperView.rippleView.startRipple();
    }

    @Override
    public void onAnimationEnd(com.a.a.a_2 animation) {
        // Stops the ripple, then resets finger and scroll so the next run starts from zero.
        helperView.rippleView.stopRipple();
        
        // 复位
        helperView.fingerView.setTranslationX(0);
        helperView.fingerView.setTranslationY(0);
        helperView.scrollView.scrollTo(0, 0);
    }
}
