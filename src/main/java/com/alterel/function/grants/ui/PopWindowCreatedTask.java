/*
 * Posted after creation to call show on the new window, skipping null, which is what a failed
 * creation passes.
 */
package com.alterel.function.grants.ui;

class PopWindowCreatedTask implements Runnable {

    PopWindowCreatedTask(PopWindowShowTask task, PopWindow window) {
        showTask = task;
        this.window = window;
    }

    final PopWindowShowTask showTask;
    final PopWindow window;
    
    @Override
    public void run() {
        if (window != null) {
            window.show();
        }
    }
}
