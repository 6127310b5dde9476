/*
 * Consumer for the report's task queue; accept runs each posted Runnable directly, so the thread
 * calling accept does the task's work.
 */
package com.alterel.junk.report;

import com.alterel.junk.files.TaskQueue;

class CleanTaskConsumer implements TaskQueue.TaskConsumer<Runnable> {
    final JunkCleanReport report;

    CleanTaskConsumer(JunkCleanReport aHost) {
        this.report = aHost;
    }

    @Override
    public void accept(Runnable aRunnable) {
        assert aRunnable != null;
        aRunnable.run();
    }
}
