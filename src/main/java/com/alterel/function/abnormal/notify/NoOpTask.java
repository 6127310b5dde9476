package com.alterel.function.abnormal.notify;

/*
    Task posted for the CPU scene; does nothing.
 */
class NoOpTask implements Runnable {

    final AbnormalScenePhoneListener listener;

    NoOpTask(AbnormalScenePhoneListener listener) {
        this.listener = listener;
    }

    /**
     * The stored listener is never used, and running this task changes nothing.
     */
    @Override
    public void run() {
        return;
    }
}
