/*
 * Maps the banner's touch start, touch end and touch cancel callbacks to three distinct user
 * cancel types, each of which closes the heads-up through HeadsUpLauncher.cancel.
 */
package com.alterel.function.msgprivacy.helper;

import android.content.Context;

final class HeadsUpSwipeListener implements HeadsUp.TouchListener {
    final Context context;

    HeadsUpSwipeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onTouchStart() {
        HeadsUpLauncher.cancel(context, HeadsUp.CancelType.CANCEL_BY_USER);
    }

    @Override
    public void onTouchEnd() {
        HeadsUpLauncher.cancel(context, HeadsUp.CancelType.CANCEL_BY_USER_SWIPE_RIGHT);
    }

    @Override
    public void onTouchCancel() {
        HeadsUpLauncher.cancel(context, HeadsUp.CancelType.CANCEL_BY_USER_SWIPE_LEFT);
    }
}
