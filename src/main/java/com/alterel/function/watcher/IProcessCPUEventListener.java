package com.alterel.function.watcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the CPU usage watcher tells its listeners: the total CPU use, when a watch period starts or
 * ends, and each app found using the CPU abnormally. Listeners live in the watcher's process.
 */
public interface IProcessCPUEventListener extends IInterface {

    void onCpuUsageChanged(float currentUsage, long interval) throws RemoteException;

    void onMonitorStateChanged(boolean enter) throws RemoteException;

    void onAbnormalAppFound(AbnormalCpuApp app) throws RemoteException;

    abstract class Stub extends Binder implements IProcessCPUEventListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
