package com.alterel.function.setting.feedback;

import java.util.HashMap;

// Sends the report on the background thread
class UploadRunnable implements Runnable {
    final FeedbackFragment fragment;
    final HashMap<String, Object> params;

    UploadRunnable(FeedbackFragment fragment, HashMap<String, Object> params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void run() {
        fragment.uploadReport(params);
    }
}
