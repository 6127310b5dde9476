/*
 * On click, opens the local web activity from the splash screen, passing the fixed arguments 1 and
 * false each time.
 */
package com.alterel.function.main;

import android.view.View;

import com.alterel.function.setting.LocalWebActivity;

// Opens the local web page
class LocalWebClickListener implements View.OnClickListener {
    final MiniSplashActivity activity;

    LocalWebClickListener(MiniSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LocalWebActivity.start(activity, 1, false);
    }
}
