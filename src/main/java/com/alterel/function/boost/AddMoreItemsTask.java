package com.alterel.function.boost;

import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the add-more list into rows off the UI thread: the whitelisted and scanned apps first (the
 * whitelisted ones already added), then the other installed apps, running ones first; the rows go
 * back to the screen as message 1.
 */
class AddMoreItemsTask implements Runnable {
    final ProcessAddMoreActivity.ActivityHandler handler;
    final List<ProcessModel> models;

    AddMoreItemsTask(ProcessAddMoreActivity.ActivityHandler handler, List<ProcessModel> models) {
        this.handler = handler;
        this.models = models;
    }

    @Override
    public void run() {
        ProcessAddMoreActivity activity = handler.activityRef.get();
        if (activity == null) {
            return;
        }
        List<ProcessAddMoreAdapter.AppItem> rows = new ArrayList<ProcessAddMoreAdapter.AppItem>();
        for (ProcessModel model : models) {
            ProcessAddMoreAdapter.AppItem item = new ProcessAddMoreAdapter.AppItem();
            item.packageName = model.getPackageName();
            item.appName = model.getLabel() != null ? model.getLabel() : model.getPackageName();
            item.canAdd = !model.selected;
            item.isSystem = model.state == 4;
            rows.add(item);
        }
        List<ProcessAddMoreAdapter.AppItem> others = activity.sortRunningApps(activity.queryInstalledApps(models));
        if (others != null) {
            rows.addAll(others);
        }
        handler.sendMessage(handler.obtainMessage(1, rows));
    }
}
