package com.alterel.junk.scan;

/**
 * Forwards every task handle call straight to the wrapped task control, adding no state or checks
 * of its own.
 */
class TaskControlAdapter implements TaskHandle {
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
}
