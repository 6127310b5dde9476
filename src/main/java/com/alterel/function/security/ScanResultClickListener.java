/*
 * Slide-out callback bound to one scan result. When the row has slid off, it asks the adapter to
 * remove that model and then sets the slid view back to VISIBLE.
 */
package com.alterel.function.security;

import android.view.View;

import com.alterel.function.security.model.ScanResultModel;
import com.alterel.function.security.widget.ViewSlideHelper;

class ScanResultClickListener implements ViewSlideHelper.SlideOutListener {

    final SecurityScanResultAdapter adapter;
    final ScanResultModel model;

    ScanResultClickListener(SecurityScanResultAdapter adapter, ScanResultModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onSlideOut(View view) {
        adapter.removeItem(model);
        view.setVisibility(View.VISIBLE);
    }
}
