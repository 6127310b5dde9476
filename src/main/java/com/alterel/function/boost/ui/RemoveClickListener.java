/*
 * Remove-button handler for the swipe remove dialog. It sets the owner's clickedRemove flag, then
 * asks LockAndDimissListTouchListener to dismiss the row's three views at the stored position.
 */
package com.alterel.function.boost.ui;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
    final ProcessDialogManager owner;
    final LockAndDimissListTouchListener listener;
    final View view;
    final View secondView;
    final View thirdView;
    final int position;

    RemoveClickListener(ProcessDialogManager owner_,
                        LockAndDimissListTouchListener listener_,
                        View view_, View secondView_, View thirdView_, int position_) {
        owner = owner_;
        listener = listener_;
        view = view_;
        secondView = secondView_;
        thirdView = thirdView_;
        position = position_;
    }

    public void onClick(View paramView) {
        // This flag tells RemoveDismissListener that the row is being dismissed, so it skips
        // resetView and does not slide the views back.
        owner.clickedRemove = true;
        listener.dismissItem(this.view, this.secondView, this.thirdView, this.position);
    }
}
