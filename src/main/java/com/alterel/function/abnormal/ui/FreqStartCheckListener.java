/*
 * Copies a row checkbox's checked state into its autostart item's enabled flag, which
 * getSelectedPackages reads to pick the packages and items to act on.
 */
package com.alterel.function.abnormal.ui;

import android.widget.CompoundButton;

class FreqStartCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AbnormalDetectionAdapter adapter;
    final FreqStartItem item;

    FreqStartCheckListener(AbnormalDetectionAdapter adapter, FreqStartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.item.enabled = isChecked;
    }
}
