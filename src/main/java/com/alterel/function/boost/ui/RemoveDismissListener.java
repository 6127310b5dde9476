/*
 * Runs when the swipe remove dialog closes. Unless remove was clicked, it has the touch listener
 * slide the row's three views back. It then clears the owner's clickedRemove flag.
 */
package com.alterel.function.boost.ui;

import android.view.View;

import com.alterel.ui.dialog.WindowBuilder;

final class RemoveDismissListener implements WindowBuilder.OnDismissListener {

    final ProcessDialogManager owner;
    final LockAndDimissListTouchListener listener;
    final View view;
    final View secondView;
    final View thirdView;

    RemoveDismissListener(ProcessDialogManager owner_,
                          LockAndDimissListTouchListener listener_,
                          View view_, View secondView_, View thirdView_) {
        owner = owner_;
        listener = listener_;
        view = view_;
        secondView = secondView_;
        thirdView = thirdView_;
    }

    public boolean onDismiss(int paramInt) {
        if (!owner.clickedRemove) {
            listener.resetView(view, secondView, thirdView);
        }
        // The flag is cleared in both cases so it never carries over to the next dialog, and true
        // is returned for every dismiss code.
        owner.clickedRemove = false;
        return true;
    }
}
