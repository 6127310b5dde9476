/*
 * Reports choice 1 to the BottomToast's onDismiss callback, if one is set, and then hides the
 * toast at once.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.view.View;

/**
 * 操作按钮点击事件监听器
 */
class ActionOneClickListener implements View.OnClickListener {
    final BottomToast controller;

    ActionOneClickListener(BottomToast controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.callback != null) {
            controller.callback.onDismiss(1);
        }
        controller.hideNow();
    }
}
