/*
 * Click handler that opens the screen for adding more entries by launching ProcessAddMoreActivity
 * through ActivityUtil.startActivitySafely.
 */
package com.alterel.function.boost;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alterel.util.ActivityUtil;

/**
 * 点击进入添加到白名单页面
 */
class AddMoreClickListener implements View.OnClickListener {
    final Activity context;
    final ProcessWhiteListActivity activity;

    AddMoreClickListener(ProcessWhiteListActivity activity, Activity activity1) {
        this.activity = activity;
        context = activity1;
    }

    @Override
    public void onClick(View view) {
        // The explicit intent targets ProcessAddMoreActivity and is started from context, the
        // second constructor argument.
        Intent i = new Intent(context, ProcessAddMoreActivity.class);
        ActivityUtil.startActivitySafely(context, i);
    }
}
