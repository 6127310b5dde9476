/*
 * Last step of the collapse: reports the item as deleted if a callback is set, then clears the
 * item view's horizontal translation and restores its height to the value captured before
 * shrinking, so the row returns to full size.
 */
package com.alterel.function.junk.ui.widget;

import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;

class ResetHeightRunnable implements Runnable {
        final CollapseEndListener parent;

        ResetHeightRunnable(CollapseEndListener listener) {
            parent = listener;
        }

        @Override
        public void run() {
            if (parent.parent.listener.callback != null) {
                parent.parent.listener.callback.onItemDeleted(parent.parent.position, parent.parent.sectionIndex);
            }
            ViewHelper.setTranslationX(parent.parent.itemView, 0.0F);
            ViewGroup.LayoutParams lp = parent.parent.itemView.getLayoutParams();
            lp.height = parent.endHeight;
            parent.parent.itemView.setLayoutParams(lp);
        }
    }
