/*
 * Posted by MainThreadCleanListener; it calls the cleaner listener's onFinish if a listener is set
 * and otherwise does nothing.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

class OnFinishRunnable implements Runnable {

    final MainThreadCleanListener adapter;

    OnFinishRunnable(MainThreadCleanListener adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if(adapter.cleaner.listener != null) {
            adapter.cleaner.listener.onFinish();
        }
    }
}
