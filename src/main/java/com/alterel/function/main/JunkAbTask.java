package com.alterel.function.main;

import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.util.ActivityUtil;

// First-run A/B jump to the junk screen, started as its card starts it (request code 1)
class JunkAbTask implements Runnable {

    final MiniMainActivity activity;

    JunkAbTask(MiniMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityUtil.startActivityForResultSafely(activity,
                JunkManagerActivity.createIntent(activity, true, (byte) 13), 1);
    }
}
