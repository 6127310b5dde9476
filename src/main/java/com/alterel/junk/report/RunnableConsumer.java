/*
 * Runs each task taken from JunkReportImpl's queue on the consumer's own call.
 */
package com.alterel.junk.report;

import com.alterel.junk.files.TaskQueue;

class RunnableConsumer implements TaskQueue.TaskConsumer<Runnable> {
    private static final boolean assertionsOff;
    final JunkReportImpl owner;

    RunnableConsumer(JunkReportImpl junkReportImpl) {
        this.owner = junkReportImpl;
    }

    static {
        // desiredAssertionStatus is read once, so the null check below is active only when
        // assertions were enabled for JunkReportImpl at class load.
        assertionsOff = !JunkReportImpl.class.desiredAssertionStatus();
    }

    @Override
    public void accept(Runnable runnable) {
        if (!assertionsOff && runnable == null) {
            throw new AssertionError();
        }
        // When the check is inactive, a null task fails here at the call.
        runnable.run();
    }
}
