package com.alterel.function.main;

import com.alterel.function.boost.ProcessManagerActivity;
import com.alterel.util.ActivityUtil;

// First-run A/B jump to the memory screen, started as its card starts it (request code 2)
class ProcessAbTask implements Runnable {

    final MiniMainActivity activity;

    ProcessAbTask(MiniMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityUtil.startActivityForResultSafely(activity,
                ProcessManagerActivity.createIntent(activity, 1), 2);
    }
}
