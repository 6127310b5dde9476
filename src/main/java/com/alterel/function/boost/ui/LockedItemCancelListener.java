package com.alterel.function.boost.ui;

import android.view.View;

/** The cancel button of the locked-row dialog. */
final class LockedItemCancelListener implements View.OnClickListener {
    final ProcessDialogManager owner;

    LockedItemCancelListener(ProcessDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.state = 2;
    }
}
