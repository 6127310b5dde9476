/*
 * Reports a cancel of the user check alert, such as from back or an outside touch, to onDismiss.
 * onCancel is kept for the negative button instead.
 */
package com.alterel.function.security.dialog;

import android.content.DialogInterface;

class UserCheckDismissListener implements DialogInterface.OnCancelListener {
    final UserCheckDialog owner;
    final UserCheckDialog.UserCheckActionListener listener;

    UserCheckDismissListener(UserCheckDialog owner, UserCheckDialog.UserCheckActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
