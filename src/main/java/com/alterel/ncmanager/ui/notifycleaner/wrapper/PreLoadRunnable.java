/*
 * Posted by LoadTask before onLoad starts; calls onPreLoad with the task's forceReload flag.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

class PreLoadRunnable implements Runnable {
    final LoadTask task;

    PreLoadRunnable(LoadTask loadTaskMsg) {
        this.task = loadTaskMsg;
    }

    @Override
    public void run() {
        this.task.fragment.onPreLoad(this.task.forceReload);
    }
}
