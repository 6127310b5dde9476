/*
 * Same as the first action listener, but reports choice 2 to onDismiss before hiding the
 * BottomToast at once.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.view.View;

class ActionTwoClickListener implements View.OnClickListener {
    final BottomToast controller;

    ActionTwoClickListener(BottomToast controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.callback != null) {
            controller.callback.onDismiss(2);
        }
        controller.hideNow();
    }
}
