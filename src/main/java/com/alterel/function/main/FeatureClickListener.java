/*
 * Click listener that, on every click, builds a new report tagged with the feature's current page
 * type and records click action 0x11.
 */
package com.alterel.function.main;

import android.view.View;

import com.alterel.function.main.report.MainActionReport;

// Click listener reporting action 0x11
class FeatureClickListener implements View.OnClickListener {

    final MainFeature feature;

    FeatureClickListener(MainFeature feature) {
        this.feature = feature;
    }

    @Override
    public void onClick(View v) {
        new MainActionReport().setPageType(feature.getPageType()).reportClick((byte) 0x11);
    }
}
