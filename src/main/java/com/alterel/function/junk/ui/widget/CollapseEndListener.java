/*
 * When the height collapse ends, posts a ResetHeightRunnable on the list view, carrying the
 * original height so it can notify deletion and restore that height.
 */
package com.alterel.function.junk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollapseEndListener extends AnimatorListenerAdapter {
        final CollapseAnimListener parent;
        final int endHeight;

        CollapseEndListener(CollapseAnimListener parent, int endHeight) {
            this.parent = parent;
            this.endHeight = endHeight;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            parent.listView.post(new ResetHeightRunnable(this));
        }
    }
