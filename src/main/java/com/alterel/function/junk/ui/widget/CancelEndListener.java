/*
 * End callback for CancelAnimListener's slide-back: once it finishes, resets the wrap layout that
 * the parent listener captured.
 */
package com.alterel.function.junk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CancelEndListener extends AnimatorListenerAdapter {
        final CancelAnimListener parent;

        CancelEndListener(CancelAnimListener listener) {
            parent = listener;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            parent.layout.resetLayout();
        }
    }
