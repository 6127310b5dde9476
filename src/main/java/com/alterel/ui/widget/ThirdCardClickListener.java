package com.alterel.ui.widget;

import android.view.View;

// Card of the result layout: marks it tapped for the report and tells the host
class ThirdCardClickListener implements View.OnClickListener {
    final PublicResultLayout layout;

    ThirdCardClickListener(PublicResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.clickedCard = true;
        if (layout.callback != null) {
            layout.callback.onCardClick(2);
        }
    }
}
