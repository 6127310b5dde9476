package com.alterel.function.setting.feedback;

import client.core.model.Event;

// The upload's answer, on the UI thread
class UploadResultRunnable implements Runnable {
    final FeedbackFragment fragment;
    final Event event;

    UploadResultRunnable(FeedbackFragment fragment, Event event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof UploadResult) {
            fragment.handleUploadResult((UploadResult) event);
        }
    }
}
