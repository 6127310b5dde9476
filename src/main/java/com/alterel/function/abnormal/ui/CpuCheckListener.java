/*
 * Copies a row checkbox's checked state into its CPU item's enabled flag; getSelectedPackages
 * later collects only items whose enabled flag is true.
 */
package com.alterel.function.abnormal.ui;

import android.widget.CompoundButton;

class CpuCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AbnormalDetectionAdapter adapter;
    final AbnormalItem item;

    CpuCheckListener(AbnormalDetectionAdapter adapter, AbnormalItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.item.enabled = isChecked;
    }
}
