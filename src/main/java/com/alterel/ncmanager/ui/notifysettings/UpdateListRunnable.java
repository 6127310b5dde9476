/*
 * Posted when the app query finishes. It copies the result into a new appList, shows the list,
 * fills the adapter and then hides the loading view.
 */
package com.alterel.ncmanager.ui.notifysettings;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class UpdateListRunnable implements Runnable {
    final ListLoadCallback callback;
    final List list;

    UpdateListRunnable(ListLoadCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        callback.activity.appList = new ArrayList();
        // The copy is made while holding the list's own monitor, so it cannot interleave with
        // other code that locks the same list.
        synchronized (list) {
            callback.activity.appList.addAll(list);
        }
        callback.activity.listView.setVisibility(View.VISIBLE);
        callback.activity.adapter.setData(callback.activity.appList);
        callback.activity.loadingView.setVisibility(View.GONE);
    }
}
