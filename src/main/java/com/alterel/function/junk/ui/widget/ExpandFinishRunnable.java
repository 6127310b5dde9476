/*
 * Posted after ExpandStartListener's animation ends. It reports the item at the wrap layout's
 * group and child position as deleted, then undoes the swipe visuals: it restores the captured
 * height, clears translation and alpha on the second view, and hides the third view and clears its
 * background.
 */
package com.alterel.function.junk.ui.widget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.ui.helper.ViewAlphaHelper;
import com.nineoldandroids.view.ViewHelper;

class ExpandFinishRunnable implements Runnable {
        final ExpandStartListener parent;

        ExpandFinishRunnable(ExpandStartListener parent) {
            this.parent = parent;

        }

        @Override
        public void run() {
            parent.listener.callback.onItemDeleted(parent.layout.getGroupPosition(), parent.layout.getChildPosition());
            ViewGroup.LayoutParams lp = parent.view.getLayoutParams();
            lp.height = parent.targetHeight;
            parent.view.setLayoutParams(lp);
            ViewHelper.setTranslationX(parent.secondView, 0.0F);
            ViewAlphaHelper.setAlpha(parent.secondView, 1.0F);
            parent.thirdView.setVisibility(View.GONE);
            parent.thirdView.setBackgroundColor(Color.TRANSPARENT);
            ViewAlphaHelper.setAlpha(parent.thirdView, 1.0F);
            ViewHelper.setTranslationX(parent.view, 0.0F);


            // The swipe state is reset last, after every view has its resting values back.
            parent.layout.resetSwipeState();
        }
    }
