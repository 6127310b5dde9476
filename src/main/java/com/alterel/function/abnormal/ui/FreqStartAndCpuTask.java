/*
 * Background job that works through two package lists in turn and reports each phase to the
 * callback. Each FreqStart package is stopped, or force-stopped when it is not stoppable and
 * forceStop is set. It is then disabled on the autostart binder service and removed from
 * FreqStartManager. Each CPU package is force-stopped and then checked on the process-CPU binder
 * service. The shared cancel flag, read before every package, ends either loop early, yet
 * FREQSTART and CPU are still both reported as SUCCESS.
 */
package com.alterel.function.abnormal.ui;

import android.os.RemoteException;

import com.alterel.function.abnormal.FreqStartManager;
import com.alterel.function.boost.util.ProcessKiller;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.ServiceRegistry;
import com.ixvatra.security.core.CoreBootstrap;

import java.util.List;

final class FreqStartAndCpuTask implements Runnable {
    final List<String> freqStartPackages;
    final boolean showProgress;
    final AbnormalDetectionUtils.HandleHelper.ProcessingFlag cancelSignal;
    final boolean forceStop;
    final AbnormalDetectionUtils.HandleHelper.ActionCallback resultCallback;
    final List<String> cpuPackages;

    FreqStartAndCpuTask(List<String> freqStartPackages, boolean showProgress, AbnormalDetectionUtils.HandleHelper.ProcessingFlag cancelSignal, boolean forceStop, AbnormalDetectionUtils.HandleHelper.ActionCallback resultCallback, List<String> cpuPackages) {
        this.freqStartPackages = freqStartPackages;
        this.showProgress = showProgress;
        this.cancelSignal = cancelSignal;
        this.forceStop = forceStop;
        this.resultCallback = resultCallback;
        this.cpuPackages = cpuPackages;
    }

    @Override
    public void run() {
        // A null or empty list skips the whole first phase, including the service lookup and the
        // optional prepare call.
        if (freqStartPackages != null && !freqStartPackages.isEmpty()) {
            IAutostartService autostartService = (IAutostartService) BinderServiceManager.getInstance().getService(ServiceRegistry.autostartServiceName);

            if (showProgress) {
                CoreBootstrap.prepare();
            }

            for (String name : freqStartPackages) {
                // stop as soon as the caller cancels
                if (cancelSignal != null && cancelSignal.cancelled) {
                    break;
                }
                // A normal stop is tried first. A force-stop is used only for a package that is
                // not stoppable when forceStop is true, and its failures are printed and swallowed
                // so the loop goes on.
                if (ProcessKiller.isStoppable(name)) {
                    ProcessKiller.stopPackage(name);
                } else {
                    if (forceStop) {
                        try {
                            ProcessKiller.forceStopPackage(name);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Disabling and removal run whether the stop above ran or was skipped.
                try {
                    autostartService.disableApp(name);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                FreqStartManager.getInstance().removeApp(name);
            }
        }

        // Reported unconditionally, even after a cancel or with an empty list, so resultCallback
        // must be non-null.
        resultCallback.onTypeResult(AbnormalDetectionUtils.HandleHelper.Type.FREQSTART, AbnormalDetectionUtils.HandleHelper.Result.SUCCESS);

        if (cpuPackages == null || cpuPackages.isEmpty()) {
            //do nothing
        } else {
            IProcessCpuManager iProcessCpuManager = (IProcessCpuManager)BinderServiceManager.getInstance().getService(ServiceRegistry.processCpuManagerName);

            for (String name : cpuPackages) {
                // stop as soon as the caller cancels
                if (cancelSignal != null && cancelSignal.cancelled) {
                    break;
                }
                // Unlike the first phase, there is no stoppable check here: each CPU package is
                // force-stopped directly.
                try {
                    ProcessKiller.forceStopPackage(name);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    iProcessCpuManager.isWhitelisted(name);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        resultCallback.onTypeResult(AbnormalDetectionUtils.HandleHelper.Type.CPU, AbnormalDetectionUtils.HandleHelper.Result.SUCCESS);
    }
}
