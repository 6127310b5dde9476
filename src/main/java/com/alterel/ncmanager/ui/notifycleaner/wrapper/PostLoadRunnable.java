/*
 * Posted by LoadTask after onLoad returns; calls onPostLoad with the task's forceReload flag.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

class PostLoadRunnable implements Runnable {
    final LoadTask task;

    PostLoadRunnable(LoadTask loadTaskMsg) {
        this.task = loadTaskMsg;
    }

    @Override
    public void run() {
        this.task.fragment.onPostLoad(this.task.forceReload);
    }
}
