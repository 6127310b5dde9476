package com.alterel.function.grants.ui;

import com.a.a.a_2;
import com.a.a.b_2;

/**
 * Clears the animating flag on the switch when the collapse animation ends.
 */
class CollapseEndListener extends b_2
{
    final AccessibilityHelperView helperView;

    CollapseEndListener(AccessibilityHelperView helperView)
    {
        this.helperView = helperView;
    }

    @Override
    public void onAnimationEnd(a_2 animation)
    {
        helperView.switchView.setAnimating(false);
    }
}
