package com.alterel.ui.widget;

import android.view.View;

// Card of the result layout: marks it tapped for the report and tells the host
class FirstCardClickListener implements View.OnClickListener {
    final PublicResultLayout layout;

    FirstCardClickListener(PublicResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.clickedCard = true;
        if (layout.callback != null) {
            layout.callback.onCardClick(3);
        }
    }
}
