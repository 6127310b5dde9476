/*
 * At the end of an animation, flips the wrap layout's locked flag and resets the layout, then
 * posts LayoutRefreshRunnable so the restore callback runs on a later pass of the list view's
 * queue.
 */
package com.alterel.function.junk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LayoutUnlockListener extends AnimatorListenerAdapter {
        final JunkWrapLayout layout;
        final JunkListViewListener listener;

        LayoutUnlockListener(JunkListViewListener host, JunkWrapLayout wrapLayout) {
            listener = host;
            layout = wrapLayout;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The flag is toggled rather than cleared, so each end flips it.
            layout.setLocked(!layout.isLocked());
            layout.resetLayout();
            listener.listView.post(new LayoutRefreshRunnable(this));
        }
    }
