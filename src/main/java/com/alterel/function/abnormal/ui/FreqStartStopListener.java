/*
 * Handles the force-stop button shown on unflagged autostart rows with a positive lastStartTime,
 * passing the item to the adapter listener's onForceStop when a listener is set.
 */
package com.alterel.function.abnormal.ui;

import android.view.View;

class FreqStartStopListener implements View.OnClickListener {

    final AbnormalDetectionAdapter adapter;
    final FreqStartItem item;

    FreqStartStopListener(AbnormalDetectionAdapter adapter, FreqStartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onForceStop(this.item);
        }
    }
}
