/*
 * Click listener that ignores clicks; attaching it still makes the view clickable, so it takes
 * taps.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.view.View;

class WrapperClickNoOp implements View.OnClickListener {
    final JunkNotificationWrapper wrapper;

    WrapperClickNoOp(JunkNotificationWrapper junkLoaderWrapper) {
        this.wrapper = junkLoaderWrapper;
    }

    @Override
    public void onClick(View view) {
    }
}
