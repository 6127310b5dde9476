/*
 * Routes a click on a grid cell to the matching callback of the adapter's listener, keyed by the
 * cell's iconRes. bindView creates one of these per cell.
 */
package com.alterel.function.main.bottom;

import android.view.View;

import com.cmcm.lite.R;

class TabClickListener implements View.OnClickListener {
    final MainBottomTabAdapter adapter;
    final MainBottomTabAdapter.TabItem item;

    TabClickListener(MainBottomTabAdapter adapter, MainBottomTabAdapter.TabItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the click happens, so a null here means none has been set yet
        // and the click is ignored.
        if (adapter.listener == null) {
            return;
        }
        // An iconRes outside these six cases does nothing.
        switch (item.iconRes) {
            case R.drawable.main_tab_boost:
                adapter.listener.onBoostClick();
                break;
            case R.drawable.main_tab_security:
                adapter.listener.onSecurityClick();
                break;
            case R.drawable.main_tab_power:
                adapter.listener.onPowerClick();
                break;
            case R.drawable.cm_lite_icon_notification:
                adapter.listener.onNotificationClick();
                break;
            case R.drawable.cm_lite_icon_cpu:
                adapter.listener.onCpuClick();
                break;
            case R.drawable.cm_lite_icon_message:
                adapter.listener.onMessageClick();
                break;
        }
    }
}
