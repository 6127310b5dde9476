/*
 * Turns clean-engine callbacks into worker-handler messages and into updates of the wrapper's
 * shared counters. Start and finish are reported to the reporter when one is set. Each cleaned
 * process adds its usage to both cleaned counters and recomputes the percent. The finish callback
 * marks process cleaning as skippable and notifies the CLEANING status at most once under the
 * state lock.
 */
package com.alterel.function.junk.adapter;

import android.os.Message;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.boostengine.clean.CleanEngine;
import com.alterel.junk.engine.IJunkEngine;
import com.alterel.junk.report.JunkReport;

class CleanProgressListener implements CleanEngine.CleanListener {
    final JunkEngineWrapper engine;
    CleanProgressListener(final JunkEngineWrapper engine) {

        this.engine = engine;
    }
    @Override
    public void onCleanStart(int progress) {
        if (null != engine.reporter)
        {
            engine.reporter.reportStart(JunkReport.EnumCleanTask.PROC_STD.toString());
        }
    }

    @Override
    public void onCleanProgress(int progress, Object obj) {
        if (null != engine.listener)
        {
            if (obj != null)
            {
                ProcessModel pm = (ProcessModel)obj;
                if (null == pm)
                    return;

                long usage = pm.getUsageTime();
                // The first message carries the process usage as a boxed Long under code 22. Later
                // messages, under code 16, carry the model itself.
                Message msg = engine.workerHandler.obtainMessage(
                        22, 0,0, Long.valueOf(usage));
                engine.workerHandler.sendMessage(msg);


                // addAndGet returns the running cleaned total, so the percent reflects every
                // process cleaned so far. For example, with totalSize 400 and a running total of
                // 100, the percent is 100*100/400 = 25.
                long processedSize = engine.scanStats.cleaned.addAndGet(usage);
                // When totalSize is unset (0 or less), the current running total is taken as the
                // total, which makes the percent 100. A zero total is forced to 1 so the division
                // below never divides by zero.
                if (engine.totalSize <= 0)
                {
                    engine.totalSize = processedSize;
                    if (0 == processedSize)
                        engine.totalSize = 1;
                }
                final int progressPercent = (int)(processedSize*100/engine.totalSize);
                engine.progress.set(progressPercent);

                engine.processStats.cleaned.addAndGet(usage);
                // The ScanStatus is built here from the counters as they stand now, with no extra
                // entry.
                msg = engine.workerHandler.obtainMessage(
                        1000000001, 0,0,
                        new ScanStatus(engine.engineStatus, engine.progress.get(),
                                engine.scanStats, null));
                engine.workerHandler.sendMessage(msg);

                msg = engine.workerHandler.obtainMessage(
                        16, 0,0, pm);
                engine.workerHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCleanFinish(int progress, Object obj) {
        if (null != engine.reporter)
        {
            engine.reporter.reportFinish(
                    JunkReport.EnumCleanTask.PROC_STD.toString());
        }
        engine.skipProcessClean = true;
        // ScanProgressListener.onScanFinish uses the same lock and the same statusNotified flag.
        // Whichever of the two reaches this block first, while cleaning has started, sends the
        // only notification.
        synchronized (engine.stateLock)
        {
            if (!engine.statusNotified && engine.cleanStarted)
            {
                engine.notifyStatus(IJunkEngine.EM_ENGINE_STATUS.CLEANING);
                engine.statusNotified = true;
            }
        }
    }
}
