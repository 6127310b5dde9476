/*
 * Forwards each check change of the checkbox built by DialogUtil.buildCheckBoxLayout to the
 * DialogListener, and does nothing when that listener is null.
 */
package com.alterel.function.power.acc.support;

import android.widget.CompoundButton;

final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final DialogUtil.DialogListener listener;
    CheckBoxListener(DialogUtil.DialogListener listener) {
        this.listener = listener;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.listener != null) {
            this.listener.onCheckBoxCheckChanged(isChecked);
        }
    }
}
