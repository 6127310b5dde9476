package com.alterel.function.abnormal.ui;

import android.view.View;

import com.alterel.function.resultpage.ResultPageManager;

/** Shows the abnormal screen's title over the result page, and hides it when the page asks. */
class ResultPageCallback implements ResultPageManager.TitleListener {
    final AbnormalNotifyActivity activity;

    ResultPageCallback(AbnormalNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowTitle() {
        if (activity.titleLayout != null) {
            activity.titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideTitle() {
        if (activity.titleLayout != null) {
            activity.titleLayout.setVisibility(View.INVISIBLE);
        }
    }
}
