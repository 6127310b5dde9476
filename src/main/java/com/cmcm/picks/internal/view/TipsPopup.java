package com.cmcm.picks.internal.view;

import android.view.View;
import android.widget.PopupWindow;

/** The gift box's tips popup. */
class TipsPopup extends PopupWindow {
    TipsPopup(View content, int width, int height) {
        super(content, width, height);
    }

    /** Dismisses, ignoring a window that is already gone. */
    void dismissSafely() {
        try {
            dismiss();
        } catch (Exception ignored) {
        }
    }
}
