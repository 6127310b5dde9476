/*
 * Handles a tap on a row's status button by toggling that item's switch through the adapter and
 * redrawing the list.
 */
package com.alterel.ncmanager.ui.notifysettings;

import android.view.View;

import com.alterel.entity.SectionItem;
import com.alterel.ncmanager.data.report.DataLogger;

class ItemStatusClickListener implements View.OnClickListener {
    final NotificationsAdapter adapter;
    final int position;

    ItemStatusClickListener(NotificationsAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        DataLogger.log("NCBlackListActivity", "on item status btn clicked position = " + position);
        SectionItem item = adapter.items.get(position);
        // State 0 counts as on, so the adapter gets the opposite; e.g. state 1 gives isSwitchOn
        // false and passes true.
        boolean isSwitchOn = item.getState() == 0;
        adapter.processItemClick(position, item, !isSwitchOn);
        adapter.notifyDataSetChanged();
    }
}
