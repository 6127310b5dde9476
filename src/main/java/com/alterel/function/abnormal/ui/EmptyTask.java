/*
 * Runnable whose run method does nothing; it only keeps a reference to the activity.
 */
package com.alterel.function.abnormal.ui;

class EmptyTask implements Runnable {
    final AbnormalNotifyActivity activity;

    EmptyTask(AbnormalNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
