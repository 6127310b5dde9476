/*
 * Finishes a batch removal from the list once its animation ends. It sorts the touch listener's
 * pending dismisses and reports their positions to the callback in a single onListChanged call. It
 * then gives each pending row's views full alpha and zero offset, sets the left view back to
 * wrap-content height, and finally empties the pending list.
 */
package com.alterel.function.boost.ui;

import android.view.ViewGroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

import java.util.Collections;

final class RemoveItemsAnimatorListener extends AnimatorListenerAdapter {

    final LockAndDimissListTouchListener listener;

    RemoveItemsAnimatorListener(LockAndDimissListTouchListener listener_) {
        listener = listener_;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Sorting uses PendingDismiss's own ordering, so the array below lists positions in that
        // order; for example, three pending rows produce a three-element array in sorted order.
        Collections.sort(listener.pendingDismisses);
        int[] dismissPositions = new int[listener.pendingDismisses.size()];
        for (int i = listener.pendingDismisses.size() - 1; i >= 0; i--) {
            dismissPositions[i] = listener.pendingDismisses.get(i).position;
        }
        // callback is used without a null check here, so it must be set before a batch removal
        // animation ends.
        listener.callback.onListChanged(listener.listView, dismissPositions);
        for (LockAndDimissListTouchListener.PendingDismiss item : listener.pendingDismisses) {

            if (item.contentView != null) {
                if (!listener.noAlphaAnimation) {
                    ViewHelper.setAlpha(item.contentView, 1.0f);
                    ViewHelper.setTranslationX(item.contentView, 0.0f);
                }
            }

            if (item.rightView != null) {
                if (!listener.noAlphaAnimation) {
                    ViewHelper.setAlpha(item.rightView, 1.0f);
                    ViewHelper.setTranslationX(item.rightView, 0.0f);
                }
            }
            if (item.itemView != null) {
                if (!listener.noAlphaAnimation) {
                    ViewHelper.setAlpha(item.itemView, 1.0f);
                    ViewHelper.setTranslationX(item.itemView, 0.0f);
                }
            }
            // The left view is reset whether or not noAlphaAnimation is set, and its height goes
            // back to -2 (WRAP_CONTENT), undoing any height set during the animation.
            if (item.leftView != null) {
                ViewHelper.setAlpha(item.leftView, 1.0f);
                ViewHelper.setTranslationX(item.leftView, 0.0f);
                final ViewGroup.LayoutParams lp = item.leftView.getLayoutParams();
                lp.height = -2;
                item.leftView.setLayoutParams(lp);
            }
        }

        // Cleared only after the callback and the view resets, so the next batch starts with an
        // empty list.
        listener.pendingDismisses.clear();
    }
}
