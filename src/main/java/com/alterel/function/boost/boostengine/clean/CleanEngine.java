package com.alterel.function.boost.boostengine.clean;

import android.content.Context;

import com.alterel.boost.powerengine.data.DataManager;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.boostengine.process.CleanTask;
import com.alterel.function.boost.util.BoostTimeHelper;
import com.alterel.function.boost.util.ProcessKiller;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stops the apps of each task and takes them off the level's saved scan result, which then holds
 * how many were stopped (cleanStats) and which (cleanDetail).
 */
public class CleanEngine {
    private final Context context;
    private final CleanRequest request;

    public CleanEngine(Context context, CleanRequest request) {
        this.context = context;
        this.request = request;
    }

    public void run(CleanListener listener) {
        for (Map.Entry<Integer, CleanTask> entry : request.tasks.entrySet()) {
            int key = entry.getKey();
            CleanTask task = entry.getValue();
            if (listener != null) {
                listener.onCleanStart(key);
            }
            ProcessCollection collection = (ProcessCollection) DataManager.getInstance().getCollection(key);
            if (collection == null) {
                collection = new ProcessCollection(null);
                collection.setType(key);
            }
            StringBuilder detail = new StringBuilder();
            int stopped = 0;
            if (task != null && task.models != null) {
                for (ProcessModel model : new ArrayList<ProcessModel>(task.models)) {
                    if (model == null || !ProcessKiller.killBackground(model, 0)) {
                        continue;
                    }
                    stopped++;
                    detail.append(detail.length() > 0 ? "," : "").append(model.getPackageName());
                    collection.remove(model.getPackageName());
                    if (listener != null) {
                        listener.onCleanProgress(key, model);
                    }
                }
            }
            collection.cleanStats = stopped;
            collection.cleanDetail = detail.toString();
            if (task != null && task.clearAll) {
                BoostTimeHelper.recordCleanup(collection);
            }
            if (listener != null) {
                listener.onCleanFinish(key, collection);
            }
        }
    }

    public interface CleanListener {
        void onCleanStart(int flag);

        void onCleanProgress(int flag, Object object);

        void onCleanFinish(int flag, Object object);
    }
}
