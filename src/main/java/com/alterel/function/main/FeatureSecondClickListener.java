/*
 * Works like the first feature listener but records click action 0x12; the page type is read from
 * the feature at click time, not at construction.
 */
package com.alterel.function.main;

import android.view.View;

import com.alterel.function.main.report.MainActionReport;

// Click listener reporting action 0x12
class FeatureSecondClickListener implements View.OnClickListener {

    final MainFeature feature;

    FeatureSecondClickListener(MainFeature feature) {
        this.feature = feature;
    }

    @Override
    public void onClick(View v) {
        new MainActionReport().setPageType(feature.getPageType()).reportClick((byte) 0x12);
    }
}
