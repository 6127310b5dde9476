/*
 * One polling step of a WorkMonitor: it finishes without a timeout when the callback reports done,
 * finishes with a timeout once the deadline has passed, and otherwise schedules itself again.
 */
package com.alterel.function.grants.request;

import com.alterel.util.OpLog;

class WorkMonitorTask implements Runnable {
    final WorkMonitor monitor;

    WorkMonitorTask(WorkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        this.monitor.handler.removeCallbacks(this);

        if (this.monitor.callback.onWorkSchedule()) {
            OpLog.log("[TAT]", "onworkschedule return=true and finish timer without time out");
            this.monitor.callback.onWorkFinish(false);
        }else if (this.monitor.startTime + this.monitor.timeoutMillis < System.currentTimeMillis()) {
            OpLog.log("[TAT]", "finis timer with time out");
            this.monitor.callback.onWorkFinish(true);
        } else {
            this.monitor.handler.postDelayed(this.monitor.monitorTask, this.monitor.intervalMillis);
        }
    }
}
