/*
 * Click handler for the CPU-detail dialog's close button; its onClick does nothing and leaves the
 * owner's state unchanged.
 */
package com.alterel.function.boost.ui;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final ProcessDialogManager owner;

    EmptyClickListener(ProcessDialogManager owner_) {
        owner = owner_;
    }

    public void onClick(View view) {

    }
}
