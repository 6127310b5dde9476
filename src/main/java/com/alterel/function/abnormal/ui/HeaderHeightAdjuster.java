/*
 * Layout listener that records the bottom button bar's height into activity.state the first time
 * layout happens. When that height is positive and a view was given, it sets the header TextView
 * to a fixed 25 dp height.
 */
package com.alterel.function.abnormal.ui;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alterel.util.DensityUtils;

class HeaderHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    final AbnormalNotifyActivity activity;
    final TextView view;

    HeaderHeightAdjuster(AbnormalNotifyActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed before anything else, so the callback runs at most once per
        // registration.
        activity.btmBtnLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (activity.state == 0) {
            activity.state = activity.btmBtnLayout.getHeight();
            if (activity.state > 0 && view != null) {
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams)view.getLayoutParams();
                if (lp != null) {
                    lp.height = DensityUtils.dpToPx(25.0F);
                    view.setLayoutParams(lp);
                }
            }
        }
    }
}
