/*
 * Connects AppListLoader's query callbacks to the activity's handler. When the query starts it
 * posts a runnable that shows the loading view. When the query finishes it posts the resulting
 * list to a runnable that fills the adapter.
 */
package com.alterel.ncmanager.ui.notifysettings;

import com.alterel.ncmanager.core.AppListLoader;

import java.util.List;

import com.alterel.entity.SectionItem;

class ListLoadCallback implements AppListLoader.AppQueryCallback {
    final NCDisturbSettingsActivity activity;

    ListLoadCallback(NCDisturbSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryStart() {
        activity.handler.post(new ShowLoadingRunnable(this));
    }

    @Override
    public void onQueryFinished(List<SectionItem> list) {
        activity.handler.post(new UpdateListRunnable(this, list));
    }
}
