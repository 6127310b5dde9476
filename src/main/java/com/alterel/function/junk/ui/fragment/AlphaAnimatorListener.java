package com.alterel.function.junk.ui.fragment;

import android.os.Build;

/**
 * Applies the animated alpha to the title and scan path views.
 */
class AlphaAnimatorListener implements com.a.a.ac.b_2 {
    final JunkCleanFragment fragment;

    AlphaAnimatorListener(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(com.a.a.ac animator) {
        // View.setAlpha exists only from API 11, so older devices skip the fade.
        if (Build.VERSION.SDK_INT >= 11) {
            float value = (Float) animator.k();
            this.fragment.titleLayout.setAlpha(value);
            this.fragment.scanPathLayout.setAlpha(value);
        }
    }
}
