package com.alterel.function.setting.feedback;

import android.view.View;

// The submit button
class CommitClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    CommitClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();
    }
}
