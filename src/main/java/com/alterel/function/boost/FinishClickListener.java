/*
 * Click handler that closes the white list screen by calling finish on the stored
 * ProcessWhiteListActivity.
 */
package com.alterel.function.boost;

import android.view.View;

/**
 * 点击完成事件
 */
class FinishClickListener implements View.OnClickListener {
    final ProcessWhiteListActivity activity;

    FinishClickListener(ProcessWhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
