/*
 * Reacts to the end of the circle animation on the result view. Unless the view is detached, it
 * signals the title callback, stores the current time as the cms ad's last show time when that
 * card is shown, and then reveals the layout.
 */
package com.alterel.function.resultpage;

import com.alterel.function.main.CircleAnimView;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.util.OpLog;

import java.util.Date;

/**
 * 圆形动画监听
 */
class AdAnimListener implements CircleAnimView.AnimListener {
    final PublicResultView view;

    AdAnimListener(PublicResultView view) {
        this.view = view;
    }

    @Override
    public void onFinished() {
        // A detached view gets no callback, no timestamp write and no layout change.
        if (view.isDetached) {
            return;
        }
        if (view.callback != null) {
            view.callback.onShowTitle();
        }
        if (view.resultLayout.isCmsCardShown()) {
            OpLog.a("[ResultPage]", "update cms ad last show time="
                    + new Date(System.currentTimeMillis()));
            BoostRecordStore.getInstance(view.getContext())
                    .setCmsAdLastShowTime(System.currentTimeMillis());
        }
        view.showLayout();
    }
}
