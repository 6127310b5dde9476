package com.alterel.function.boost.ui;

import com.alterel.ui.dialog.WindowBuilder;

/** Closing the locked-row dialog ends its action. */
final class LockedItemDismissListener implements WindowBuilder.OnDismissListener {
    final ProcessDialogManager owner;

    LockedItemDismissListener(ProcessDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDismiss(int reason) {
        owner.state = 0;
        return true;
    }
}
