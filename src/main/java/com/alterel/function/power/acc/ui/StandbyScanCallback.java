/*
 * Receives power scanner callbacks for the standby screen. For process scans, the pre-finish step
 * collects up to 8 package names for the scanning animation and posts handler message 4. The
 * finish step stores the full list in the standby time helper, filters it and passes the shown
 * models to the activity's handleScanData. The time given to the constructor is kept in currTime
 * but not read here.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.ArrayList;
import java.util.List;

class StandbyScanCallback implements PowerScanner.ScanCallback
{
    final AppStandbyMainActivity activity;
    final long currTime;

    StandbyScanCallback(AppStandbyMainActivity appstandbymainactivity, long l)
    {
        this.activity = appstandbymainactivity;
        this.currTime = l;
    }

    public void onScanStart(int i)
    {
    }

    public void onScanPreFinish(int i, Object obj)
    {
        // Message 4 is posted whenever these conditions hold, even when the process list is null
        // or empty.
        if(i == PowerEngineConsts.SCAN_TYPE_PROCESS && activity.mIsNeedScanAnim && obj != null && obj instanceof ProcessCollection)
        {
            List<ProcessModel> list = ((ProcessCollection)obj).getProcessList();
            if(list != null && !list.isEmpty())
            {
                // the scanning animation shows at most 8 packages
                for(ProcessModel processmodel : list)
                {
                    // The size check runs before each add, so the shared list never exceeds 8
                    // entries, even if it already held names from an earlier call.
                    if(activity.mScanningPkgList.size() >= 8)
                    {
                        break;
                    }
                    activity.mScanningPkgList.add(processmodel.getPackageName());
                }
            }
            activity.mHandler.sendEmptyMessage(4);
        }
    }

    public void onScanProgress(int i, Object obj)
    {
    }

    public void onScanFinish(int i, Object obj)
    {
        if(i == PowerEngineConsts.SCAN_TYPE_PROCESS)
        {
            List<ProcessModel> list = null;
            // If obj is not a ProcessCollection, list stays null and handleScanData receives an
            // empty list.
            if(obj != null && obj instanceof ProcessCollection)
            {
                list = ((ProcessCollection)obj).getProcessList();
                if(list != null && !list.isEmpty())
                {
                    // The helper receives the unfiltered list before any filtering.
                    AppStandbyTimeHelper.getInstance().setAllProcModels(list);
                    AppStandbyAppFilter filter = new AppStandbyAppFilter();
                    List<ProcessModel> shownList = new ArrayList<>();
                    boolean hasSamsungTTSBug = AppStandbyTimeHelper.hasSamsungTTSBug();
                    for(ProcessModel processmodel : list)
                    {
                        // the Samsung TTS app is always listed when the device has the TTS bug
                        if(hasSamsungTTSBug && processmodel.getPackageName().equals("com.samsung.SMT"))
                        {
                            // The special-cased package bypasses the filter: it is marked item
                            // type 2, stored as the helper's TTS model and deselected.
                            processmodel.setItemType(2);
                            shownList.add(processmodel);
                            AppStandbyTimeHelper.getInstance().setTTSModel(processmodel);
                            processmodel.selected = false;
                            continue;
                        }
                        // Models that are already selected, and those the filter rejects, are left
                        // out.
                        if(processmodel.selected || !filter.isShow(processmodel))
                        {
                            continue;
                        }
                        shownList.add(processmodel);
                    }
                    list = shownList;
                }
            }
            // A new list is always passed, never null; a null or empty source gives an empty list.
            List<ProcessModel> result = new ArrayList<>();
            if(list != null)
            {
                result.addAll(list);
            }
            activity.handleScanData(result);
        }
    }
}
