/*
 * ListLoadCallback posts this when the app query starts; it shows the activity's loading view
 * until UpdateListRunnable hides it.
 */
package com.alterel.ncmanager.ui.notifysettings;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final ListLoadCallback callback;

    ShowLoadingRunnable(ListLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.loadingView.setVisibility(View.VISIBLE);
    }
}
