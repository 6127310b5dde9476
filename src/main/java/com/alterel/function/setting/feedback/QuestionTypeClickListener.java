package com.alterel.function.setting.feedback;

import android.view.View;

// Opens the question-type choice
class QuestionTypeClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    QuestionTypeClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.feedBackData.showQuestionDialog();
    }
}
