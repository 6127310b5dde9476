package com.alterel.function.boost.ui;

import android.view.View;

import com.alterel.ui.dialog.WindowBuilder;

/** Closing the detail dialog after its clean button (state 1) cleans the row. */
final class ProcessDetailDismissListener implements WindowBuilder.OnDismissListener {
    final ProcessDialogManager owner;
    final View view;
    final int position;

    ProcessDetailDismissListener(ProcessDialogManager owner, View view, int position) {
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public boolean onDismiss(int reason) {
        if (owner.state == 1 && owner.actionListener != null) {
            owner.actionListener.onViewAction(view, position);
        }
        owner.state = 0;
        return true;
    }
}
