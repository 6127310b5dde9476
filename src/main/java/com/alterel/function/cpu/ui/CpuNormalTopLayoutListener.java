/*
 * After the first layout of the top area, sets the no-temperature frame's height to whatever the
 * title children leave free.
 */
package com.alterel.function.cpu.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cmcm.lite.R;

class CpuNormalTopLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
     CpuNormalTopLayoutListener(CpuNormalActivity CpuNormalActivity, RelativeLayout relativeLayout) {
        this.activity = CpuNormalActivity;
        this.layout = relativeLayout;
    }

    public void onGlobalLayout() {
        // The listener removes itself at once, so the sizing runs only once.
        this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int titleHeight = 0;
        int i;
        // Every child with the title id adds its height to the total.
        for (i = 0; i < this.layout.getChildCount(); ++i) {
            View view = this.layout.getChildAt(i);
            if (view.getId() == R.id.cpu_normal_top_title) {
                titleHeight += view.getHeight();
            }
        }
        // For example, a 600 px layout with a 120 px title gives the frame 480 px.
        i = this.layout.getHeight() - titleHeight;
        FrameLayout frameLayout = (FrameLayout) this.activity.findViewById(R.id.cpu_normal_top_no_temperature);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.height = i;
        frameLayout.setLayoutParams(layoutParams);
    }

    final RelativeLayout layout;
    final CpuNormalActivity activity;
}
