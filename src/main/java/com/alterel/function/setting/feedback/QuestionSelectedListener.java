package com.alterel.function.setting.feedback;

// The picked question type becomes the form's
class QuestionSelectedListener implements FeedBackData.OnItemSelectedListener {
    final FeedbackFragment fragment;

    QuestionSelectedListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(FeedBackDataBean item) {
        fragment.setQuestionData(item);
    }
}
