/*
 * Click listener bound to one CircleClickRelativeLayout; its onClick body takes no action on the
 * layout or the clicked view.
 */
package com.alterel.ui.widget;

import android.view.View;

class CircleLayoutClickListener implements View.OnClickListener {

    final CircleClickRelativeLayout layout;

    CircleLayoutClickListener(CircleClickRelativeLayout circleClickRelativeLayout) {
        this.layout = circleClickRelativeLayout;
    }

    @Override
    public void onClick(View view) {
    }
}
