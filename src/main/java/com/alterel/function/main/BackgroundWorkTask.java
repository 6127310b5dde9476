package com.alterel.function.main;

// Background work of the home screen: the prompt check reads the device id off the UI thread
class BackgroundWorkTask implements Runnable {

    final MiniMainActivity activity;

    BackgroundWorkTask(MiniMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showRatingIfNeeded();
    }
}
