/*
 * On click, sends a usage report with the codes 3, 5 and 2, then opens the activity's usage guide
 * dialog.
 */
package com.alterel.function.cpu.ui;

import android.view.View;

import com.alterel.function.cpu.report.AdroUsageReport;

class CpuNormalOptimizeClickListener implements View.OnClickListener {

    CpuNormalOptimizeClickListener(CpuNormalActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AdroUsageReport.report((byte) 3, (byte) 5, (byte) 2);
        this.activity.showUsageGuideDialog();
    }

    final CpuNormalActivity activity;
}
