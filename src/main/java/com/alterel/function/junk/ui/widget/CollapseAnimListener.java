/*
 * Runs when an earlier animation on a list item ends and picks one of two endings. When expanding
 * is true, it only posts a deletion notice. Otherwise it animates the item's height from its
 * current value down to 1 pixel over the given duration: HeightUpdateListener applies each frame,
 * and CollapseEndListener then notifies the deletion and restores the height.
 */
package com.alterel.function.junk.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

class CollapseAnimListener extends AnimatorListenerAdapter {
        final JunkListViewListener listener;
        final AbsListView listView;
        final int position;
        final int sectionIndex;
        final View itemView;
        final long duration;
        final boolean expanding;

        CollapseAnimListener(JunkListViewListener host, boolean expanding,
                             AbsListView listView, int position, int sectionIndex, View itemView, long duration) {
            this.listener = host;
            this.expanding = expanding;
            this.listView = listView;
            this.position = position;
            this.sectionIndex = sectionIndex;
            this.itemView = itemView;
            this.duration = duration;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (expanding) {
                // Posting runs the callback on a later pass of the list view's queue instead of
                // inside the animator's end callback.
                listView.post(new NotifyCollapseRunnable(this));
            } else {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // The measured height is captured before shrinking so the view can be given it
                // back, and does not stay 1 pixel tall.
                int stop = itemView.getHeight();

                // 从当前高度收缩到1像素，结束后再恢复原高度
                ValueAnimator loop = ValueAnimator.ofInt(new int[]{stop, 1});
                loop.setDuration(duration);
                loop.addUpdateListener(new HeightUpdateListener(this, params));
                loop.addListener(new CollapseEndListener(this, stop));
                loop.start();
            }
        }
    }
