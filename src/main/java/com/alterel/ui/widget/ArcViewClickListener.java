/*
 * Click listener tied to one PercentArcView; its onClick body takes no action on the view.
 */
package com.alterel.ui.widget;

import android.view.View;

class ArcViewClickListener implements View.OnClickListener {

    final PercentArcView view;

    ArcViewClickListener(PercentArcView arcView) {
        view = arcView;
    }

    @Override
    public void onClick(View view) {
    }
}
