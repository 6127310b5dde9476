/*
 * Polls a callback on its own handler thread. start records the start time, calls onWorkStart and
 * schedules WorkMonitorTask one interval later; the task repeats every interval until
 * onWorkSchedule returns true or the timeout passes. stop removes the pending task and quits the
 * thread, and both methods lock on the monitor.
 */
package com.alterel.function.grants.request;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkMonitor {
    WorkCallback callback;
    int timeoutMillis;
    int intervalMillis;
    Handler handler;
    long startTime = 0;

    private HandlerThread thread;
    Runnable monitorTask = new WorkMonitorTask(this);

    public WorkMonitor(WorkCallback callback, int timeoutMillis, int intervalMillis) {
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
        this.intervalMillis = intervalMillis;
    }

    public void stop() {
        synchronized (this) {
            if (thread != null) {
                handler.removeCallbacks(monitorTask);
                thread.quit();
                thread = null;
            }
        }
    }

    public void start() {
        synchronized (this) {
            // A second start while running is ignored, so the original start time and thread are
            // kept.
            if (thread == null) {
                thread = new HandlerThread("work_monitor");
                thread.start();
                handler = new Handler(thread.getLooper());
                startTime = System.currentTimeMillis();
                callback.onWorkStart();
                handler.postDelayed(monitorTask, intervalMillis);
            }
        }
    }

    public interface WorkCallback {
        void onWorkStart();

        boolean onWorkSchedule();

        void onWorkFinish(boolean isTimeOut);
    }
}
