package com.alterel.function.main;

// First entry: starts the protection check a second after the home screen shows
class DelayedSetupTask implements Runnable {

    final MiniMainActivity activity;

    DelayedSetupTask(MiniMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runSecurityCheck();
    }
}
