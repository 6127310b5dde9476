/*
 * Just before the clean button first draws, sizes the list footer to the button's height plus 10
 * dp. The button height is kept in the activity's temperature field.
 */
package com.alterel.function.cpu.ui;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.alterel.util.DensityUtils;

class CpuNormalListPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
     CpuNormalListPreDrawListener(CpuNormalActivity CpuNormalActivity) {
        this.activity = CpuNormalActivity;
    }

    public boolean onPreDraw() {
        // The listener removes itself first, so the measurement happens only once.
        this.activity.cleanButton.getViewTreeObserver().removeOnPreDrawListener(this);
        // Zero means not measured yet. Any stored nonzero value skips the update.
        if (this.activity.temperature == 0) {
            this.activity.temperature = this.activity.cleanButton.getHeight();
            if (this.activity.temperature > 0 && this.activity.footerView != null) {
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -2);
                // For example, a 120 px button with 10 dp equal to 30 px gives a 150 px footer.
                layoutParams.height = this.activity.temperature + DensityUtils.dpToPx(10.0f);
                this.activity.footerView.setLayoutParams(layoutParams);
            }
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }

    final CpuNormalActivity activity;
}
