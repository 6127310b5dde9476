package com.alterel.function.boost.ui;

import android.view.View;

/** The remove button of the locked-row dialog: the row is dismissed from the list. */
final class LockedItemRemoveListener implements View.OnClickListener {
    final ProcessDialogManager owner;
    final LockAndDimissListTouchListener listener;
    final View view;
    final int position;

    LockedItemRemoveListener(ProcessDialogManager owner, LockAndDimissListTouchListener listener, View view, int position) {
        this.owner = owner;
        this.listener = listener;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.state = 3;
        if (listener != null) {
            listener.dismiss(view, position);
        }
    }
}
