/*
 * Forwards a tap on an autostart row's menu icon to the adapter listener's onMenuClick, with the
 * icon view and the item. The listener is read at click time, so a null listener drops the tap.
 */
package com.alterel.function.abnormal.ui;

import android.view.View;
import android.widget.ImageView;

class FreqStartMenuListener implements View.OnClickListener {

    final AbnormalDetectionAdapter adapter;
    final ImageView iconView;
    final FreqStartItem item;

    FreqStartMenuListener(AbnormalDetectionAdapter adapter, ImageView iconView, FreqStartItem item) {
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
