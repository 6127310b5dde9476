package com.alterel.function.watcher;

import android.os.IBinder;

import com.alterel.service.watcher.IAppLaunchNotify;
import com.alterel.service.watcher.RunningTaskModel;

class AppLaunchListener implements IAppLaunchNotify {
    final ProcessCPUWatcher watcher;

    AppLaunchListener(ProcessCPUWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onTaskChanged(RunningTaskModel lastTask, RunningTaskModel task) {
    }

    @Override
    public void onAppSwitch(String activity, int status, String className) {
    }

    /**
     * Starts fast temperature sampling when this app comes to the front and stops it for any
     * other package. The tag is updated even when there is no monitor.
     */
    @Override
    public void onAppLaunch(String pkg, long time, String cls) {
        if (this.watcher.cpuMonitor != null) {
            synchronized (this.watcher.cpuMonitor) {
                if (this.watcher.helper.getContext().getPackageName().equals(pkg)) {
                    this.watcher.cpuMonitor.startFastSampling();
                } else {
                    this.watcher.cpuMonitor.stopFastSampling();
                }
            }
        }
        this.watcher.helper.setTag(pkg);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
