/*
 * Key listener for a CmPopupWindow's content view: a MENU or BACK key-down dismisses the window if
 * it is showing. That key-down is consumed even when the window is hidden. Key-ups and all other
 * keys pass through.
 */
package com.alterel.function.abnormal.ui.widget;

import android.view.KeyEvent;
import android.view.View;

class BackKeyDismissListener implements View.OnKeyListener {
    final CmPopupWindow window;

    BackKeyDismissListener(CmPopupWindow window) {
        this.window = window;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            if (window.isShowing()) {
                CmPopupWindow popupWindow = window;
                popupWindow.dismiss();
            }
            return true;
        }
        return false;
    }
}
