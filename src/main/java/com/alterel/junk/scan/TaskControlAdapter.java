package com.alterel.junk.scan;

/**
 * Forwards every task handle call, and each status change of the control it listens to, straight
 * to the wrapped task control, adding no state or checks of its own.
 */
class TaskControlAdapter implements TaskHandle, TaskControl.Listener {
    final SdCardCacheScanTask scanner;
    final TaskControl taskControl;

    TaskControlAdapter(SdCardCacheScanTask scanTask, TaskControl control) {
        this.scanner = scanTask;
        this.taskControl = control;
    }

    @Override
    public void pause() { taskControl.pause(); }
    @Override
    public void reset() { taskControl.reset(); }
    @Override
    public void stop() { taskControl.stop(); }
    @Override
    public void setWaitTime(long millis) { taskControl.setWaitTime(millis); }
    @Override
    public void resume() { taskControl.resume(); }
    @Override
    public void onStatusChanged(int status) {
        if (status == 1) stop(); else if (status == 2) pause(); else resume();
    }
}
