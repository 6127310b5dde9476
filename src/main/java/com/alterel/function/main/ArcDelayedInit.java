package com.alterel.function.main;

// Fills the arcs once the first layout has run
class ArcDelayedInit implements Runnable {

    final MiniMainActivity activity;

    ArcDelayedInit(MiniMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshStorageStats();
    }
}
