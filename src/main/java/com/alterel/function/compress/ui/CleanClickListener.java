package com.alterel.function.compress.ui;

import android.view.View;

import com.alterel.function.compress.report.CompressStats;

/**
 * The compress button: stores the checked videos and starts compressing them.
 */
class CleanClickListener implements View.OnClickListener {
    final CompressStandardFragment fragment;

    CleanClickListener(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.deleteSelectedItems()) {
            this.fragment.statsReporter = new CompressStats();
            this.fragment.compressHelper.start();
        }
    }
}
