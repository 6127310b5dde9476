package com.alterel.boost.powerengine.process.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alterel.boost.powerengine.process.ProcessModel;

/**
 * Makes a model for each not running candidate package and hands it to the listener; whitelisted
 * packages are skipped.
 */
public class ScanExecutor {
    private final Context context;
    private final CloudScanParams params;

    public ScanExecutor(Context context, CloudScanParams params) {
        this.context = context;
        this.params = params;
    }

    public void start(Listener listener) {
        if (params.monitor != null) {
            params.monitor.load();
        }
        for (ApplicationInfo app : params.candidates) {
            int type = params.monitor != null ? params.monitor.getType(app.packageName) : 0;
            if (params.reporter != null && params.reporter.contains(type) && params.reporter.isSuspend(type)) {
                continue;
            }
            ProcessModel model = new ProcessModel();
            model.setPackageName(app.packageName);
            model.setUid(app.uid);
            model.setAppFlags(app.flags);
            model.state = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 4 : 2;
            if (params.debugMode) {
                model.setLabel(String.valueOf(app.loadLabel(context.getPackageManager())));
            }
            listener.onPackageFound(model);
        }
    }

    public interface Listener {
        void onPackageFound(ProcessModel model);
    }
}
