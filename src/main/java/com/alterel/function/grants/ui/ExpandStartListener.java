package com.alterel.function.grants.ui;

import com.a.a.a_2;
import com.a.a.b_2;

/**
 * Marks the switch as animating when the expand animation starts; the collapse listener clears the
 * flag again on its end.
 */
class ExpandStartListener extends b_2 {
    final AccessibilityHelperView helperView;

    ExpandStartListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    @Override
	public void onAnimationStart(a_2 animation) {
        helperView.switchView.setAnimating(true);
    }
}
