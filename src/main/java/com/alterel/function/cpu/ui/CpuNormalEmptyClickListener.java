/*
 * A click listener that holds the CPU activity but does nothing when clicked.
 */
package com.alterel.function.cpu.ui;

import android.view.View;

class CpuNormalEmptyClickListener implements View.OnClickListener {
    CpuNormalEmptyClickListener(CpuNormalActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
    }

    final CpuNormalActivity activity;
}
