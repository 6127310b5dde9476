/*
 * Key handler on a popup menu's content view. A menu or back key press (key codes 82 and 4, on
 * ACTION_DOWN) dismisses the window if it is showing and is consumed; all other keys pass through.
 */
package com.alterel.function.boost.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupKeyListener implements View.OnKeyListener {
    final ProcessDialogManager owner;
    final PopupWindow window;

    PopupKeyListener(ProcessDialogManager owner_, PopupWindow window_) {
        owner = owner_;
        window = window_;
    }

    public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        if (((paramInt == 82) && (paramKeyEvent.getAction() == 0)) || ((paramInt == 4) && (paramKeyEvent.getAction() == 0))) {
            if (this.window.isShowing()) {
                this.window.dismiss();
            }
            // True is returned even when the window was already closed, so the activity does not
            // also handle that key press.
            return true;
        }
        return false;
    }
}
