package com.alterel.function.grants.ui;

import com.a.a.a_2;
import com.a.a.b_2;

/**
 * Hides the helper view once the animation it is attached to has finished.
 */
class HideEndListener2 extends b_2
{
    final AccessibilityHelperView helperView;

    HideEndListener2(AccessibilityHelperView helperView)
    {
        this.helperView = helperView;
    }

    @Override
    public void onAnimationEnd(a_2 animation)
    {
       helperView.hide();
    }
}
