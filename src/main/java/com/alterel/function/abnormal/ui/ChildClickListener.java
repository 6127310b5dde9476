/*
 * Handles a tap on a child row: it keeps the adapter and the row's item, and on click passes the
 * item to the adapter's listener when one is set.
 */
package com.alterel.function.abnormal.ui;

import android.view.View;

class ChildClickListener implements View.OnClickListener {

    final AbnormalDetectionAdapter adapter;
    final Object item;

    ChildClickListener(AbnormalDetectionAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(this.item);
        }
    }
}
