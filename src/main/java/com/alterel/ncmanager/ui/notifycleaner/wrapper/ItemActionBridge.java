/*
 * Adapts the row action callback to the wrapper by passing only the position to onItemSelected;
 * the view, item and extra arguments are dropped.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.view.View;

import com.alterel.ncmanager.ui.base.listener.ItemActionListener;

class ItemActionBridge implements ItemActionListener {
    final JunkNotificationWrapper wrapper;

    ItemActionBridge(JunkNotificationWrapper junkLoaderWrapper) {
        this.wrapper = junkLoaderWrapper;
    }

    @Override
    public void onItemAction(View view, Object obj, int i, Object... objArr) {
        this.wrapper.onItemSelected(i);
    }
}
