/*
 * Reacts to the end of a clean run. When the result is a ProcessCollection, it copies the
 * collection's clean stats and detail into the activity's boostModel and records the model's clean
 * result in statsRecorder. It then looks up the memory watcher service by name through
 * BinderServiceManager and asks it to refresh. The start and progress callbacks do nothing.
 */
package com.alterel.function.boost;

import android.os.RemoteException;

import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.boostengine.clean.CleanEngine;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IMemoryWatcher;
import com.alterel.synipc.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 清理结束监听器
 */
class CleanFinishListener implements CleanEngine.CleanListener {
    final ProcessManagerActivity activity;

    CleanFinishListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleanFinish(int flag, Object object) {
        // A null result, or one that is not a ProcessCollection, skips every update, including the
        // watcher refresh.
        if (object != null && object instanceof ProcessCollection) {
            ProcessCollection collection = (ProcessCollection) object;

            activity.boostModel.setCleanStats(collection.cleanStats);
            activity.boostModel.setCleanDetail(collection.cleanDetail);
            List<ProcessModel> temp = new ArrayList<ProcessModel>();
            for (ProcessModel processModel : collection.getProcessList()) {
                if (processModel.isEnabled()) {
                    if (!processModel.selected) {
                        temp.add(processModel);
                    }
                }
            }

            // This is read only after the stats and detail setters above, so it is taken once this
            // run's values are stored.
            activity.statsRecorder.cleanResult = activity.boostModel.getCleanResult();

            // 通知仪表刷新
            IMemoryWatcher watcher =
                    (IMemoryWatcher) BinderServiceManager.getInstance().getService(
                            ServiceRegistry.memoryWatcherName);
            // A null lookup skips the refresh.
            if (watcher != null) {
                try {
                    watcher.onMemoryChanged();
                } catch (RemoteException e) {
                    // A failed remote call is only printed; the stats already stored stay in
                    // place.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCleanProgress(int flag, Object object) {
    }

    @Override
    public void onCleanStart(int flag) {
    }
}
