/*
 * Handles the guide's bottom button: it opens the store page for a fixed package with a referrer
 * query, then reports action 2 with the source that AppLockGuideActivity.start last saved.
 */
package com.alterel.applock;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final AppLockGuideActivity activity;

    DownloadClickListener(AppLockGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openStore(this.activity, "com.alterel.mguard", "referrer=utm_source%3D2019070801");
        new com.alterel.applock.a.EventReporter().setSource(AppLockGuideActivity.referrerSource).setAction((byte) 2).report();
    }
}
