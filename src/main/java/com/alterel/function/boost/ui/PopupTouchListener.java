/*
 * Touch handler on a popup's content view: any touch on that view dismisses the window if it is
 * showing.
 */
package com.alterel.function.boost.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupTouchListener implements View.OnTouchListener {
    final ProcessDialogManager owner;
    final PopupWindow window;

    PopupTouchListener(ProcessDialogManager owner_, PopupWindow window_) {
        owner = owner_;
        window = window_;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if ((this.window != null) && (this.window.isShowing())) {
            this.window.dismiss();
        }
        // The touch is reported as handled in every case, including a null or hidden window, so
        // the event never reaches other views.
        return true;
    }
}
