/*
 * Posted when an existing window is reused instead of created; it tells that window, if there is
 * one, that its new arguments are ready.
 */
package com.alterel.function.grants.ui;

class PopWindowResumedTask implements Runnable {

    PopWindowResumedTask(PopWindowShowTask task, PopWindow window) {
        showTask = task;
        this.window = window;
    }

    final PopWindowShowTask showTask;
    final PopWindow window;
    
    @Override
    public void run() {
        if (window != null) {
            window.onWindowReady();
        }
    }
}
