package com.alterel.function.boost.ui;

import android.view.View;

/** The cancel button of the remove dialog. */
final class RemoveCancelListener implements View.OnClickListener {
    final ProcessDialogManager owner;

    RemoveCancelListener(ProcessDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.state = 2;
    }
}
