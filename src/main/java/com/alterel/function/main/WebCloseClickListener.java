package com.alterel.function.main;

import android.view.View;

// The web page's title works as its back button
class WebCloseClickListener implements View.OnClickListener {

    final CommonWebActivity activity;

    WebCloseClickListener(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
