package com.alterel.function.setting.feedback;

// Gathers the app's logs for the report off the UI thread
class CollectLogThread extends Thread {
    final FeedbackFragment fragment;

    CollectLogThread(FeedbackFragment fragment) {
        super("feedback_collect_log");
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LogCollector.collectLogs(fragment.m(), null);
    }
}
