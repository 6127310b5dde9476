/*
 * Forwards a tap on a CPU row's menu icon to the adapter listener's onMenuClick, with the icon
 * view and the item. The listener is read at click time, so a null listener drops the tap.
 */
package com.alterel.function.abnormal.ui;

import android.view.View;
import android.widget.ImageView;

class CpuMenuListener implements View.OnClickListener {

    final AbnormalDetectionAdapter adapter;
    final ImageView iconView;
    final AbnormalItem item;

    CpuMenuListener(AbnormalDetectionAdapter adapter, ImageView iconView, AbnormalItem item) {
        this.adapter = adapter;
        this.iconView = iconView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onMenuClick(this.iconView, this.item);
        }
    }
}
