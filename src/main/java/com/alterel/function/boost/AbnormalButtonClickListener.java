package com.alterel.function.boost;

import android.view.View;

import com.alterel.function.abnormal.ui.AbnormalDetectionUtils;

/** The button of the abnormal-apps row: opens the abnormal-app screen. */
class AbnormalButtonClickListener implements View.OnClickListener {
    final ProcessListAdapter adapter;

    AbnormalButtonClickListener(ProcessListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        AbnormalDetectionUtils.NotifyLauncher.startNotifyActivity(view.getContext(), 0);
    }
}
