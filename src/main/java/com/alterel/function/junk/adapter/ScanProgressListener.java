/*
 * Receives process-scanner callbacks for the wrapper. During a process scan it posts each process
 * name and, once cleaning has started, steps the clean progress forward. When the scan finishes it
 * adds the chosen processes' usage to the shared scan and process counters and collects their
 * models. It then posts a status snapshot and code 3 to the worker handler, and notifies SCANNING
 * at most once under the state lock.
 */
package com.alterel.function.junk.adapter;

import android.os.Message;
import android.os.SystemClock;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.junk.files.JunkSettings;
import com.alterel.junk.engine.IJunkEngine;

import java.util.ArrayList;

class ScanProgressListener implements PowerScanner.ScanCallback
{
    final JunkEngineWrapper engine;

    /**
     * Holds the uptime in ms of the last step allowed by the throttle. It starts at 0, so the
     * first throttled step passes.
     */
    long lastUpdateTime;
    ScanProgressListener(final JunkEngineWrapper engine)
    {
        this.engine = engine;
        lastUpdateTime = 0;
    }
    @Override
    public void onScanProgress(int progress, Object obj) {
        // Only SCAN_PROCESS progress is handled. Any other progress code is ignored.
        if (progress == PowerEngineConsts.SCAN_PROCESS)
        {
            if (obj != null && obj instanceof ProcessModel)
            {
                ProcessModel pm = (ProcessModel)obj;
                if (null != engine.listener)
                {
                    // Code 0 carries the package name, and EngineHandler forwards it to listeners
                    // unchanged.
                    Message msg = engine.workerHandler.obtainMessage(
                            0, 0,0, pm.getPackageName());
                    engine.workerHandler.sendMessage(msg);
                }
                if (engine.cleanStarted)
                {
                    final long tm = SystemClock.uptimeMillis() ;
                    // At 55 or below, every process passes 5 of 100 to onProgress. Between 55 and
                    // 90 a step of 10 is allowed only when more than 2 ms have passed since the
                    // last one. At 90 or above no step is taken here.
                    if (engine.progress.get() <= 55)
                    {
                        engine.onProgress(5, 100) ;
                    }
                    else if (engine.progress.get() < 90)
                    {
                        // throttle progress updates between 55% and 90%
                        if (tm - lastUpdateTime > 2)
                        {
                            // For example, with lastUpdateTime at 999, a tick at 1000 (a gap of 1)
                            // is skipped, while a tick at 1003 (a gap of 3) proceeds and stores
                            // 1003.
                            lastUpdateTime = tm;
                            engine.onProgress(10, 100) ;
                        }
                    }
                }
            }
        }
    }
    @Override
    public void onScanStart(int progress) {

    }
    @Override
    public void onScanFinish(int progress, Object obj) {
        if (progress == PowerEngineConsts.SCAN_PROCESS)
        {
            // CleanProgressListener.onCleanFinish sets the same flag.
            engine.skipProcessClean = true;
            if (engine.cleanStarted && engine.progress.get() < 100)
            {
                // Once cleaning has started, progress is completed to 100 of 100 when the scan
                // ends.
                engine.onProgress(100, 100);
            }
            // The setting is read once, before the loop, and decides whether disabled, unselected
            // processes count.
            boolean convert_unit = JunkSettings.isEnabled(1);
            if (obj != null && obj instanceof ProcessCollection)
            {
                ProcessCollection pc = (ProcessCollection)obj;
                // The list is created lazily and only appended to, so repeated finish callbacks
                // add to the same list.
                if (null == engine.processModels)
                {
                    engine.processModels = new ArrayList<ProcessModel>();
                }
                for(ProcessModel pm : pc.getProcessList())
                {
                    // Enabled processes add their usage to total and checked on both counters and
                    // are kept. Disabled, unselected processes add to total only, and only when
                    // the setting is on. Disabled, selected processes are skipped. For example, an
                    // enabled 30 and a disabled, unselected 20 with the setting on raise total by
                    // 50 and checked by 30.
                    if (pm.isEnabled())
                    {
                        long usage = pm.getUsageTime();
                        engine.scanStats.total.addAndGet(usage);
                        engine.processStats.total.addAndGet(usage);
                        engine.scanStats.checked.addAndGet(usage);
                        engine.processStats.checked.addAndGet(usage);
                        engine.processModels.add(pm);
                    }
                    else
                    {
                        if (!pm.selected)
                        {
                            if (convert_unit)
                            {
                                long usage = pm.getUsageTime();
                                engine.scanStats.total.addAndGet(usage);
                                engine.processStats.total.addAndGet(usage);
                                engine.processModels.add(pm);
                            }
                        }
                    }
                }
                if (null != engine.listener)
                {
                    Message msg = engine.workerHandler.obtainMessage(
                            1000000001, 0,0,
                            new ScanStatus(engine.engineStatus, engine.progress.get(),
                                    engine.scanStats, null));
                    engine.workerHandler.sendMessage(msg);

                    msg = engine.workerHandler.obtainMessage(
                            3, 0,0, null);
                    engine.workerHandler.sendMessage(msg);
                }
                // This uses the same stateLock and statusNotified flag as CleanProgressListener,
                // so only the first of the SCANNING and CLEANING notifications is sent.
                synchronized (engine.stateLock)
                {
                    if (!engine.statusNotified && engine.cleanStarted)
                    {
                        engine.notifyStatus(IJunkEngine.EM_ENGINE_STATUS.SCANNING);
                        engine.statusNotified = true;
                    }
                }
            }
        }
    }
    @Override
    public void onScanPreFinish(int progress, Object obj) {

    }
}
