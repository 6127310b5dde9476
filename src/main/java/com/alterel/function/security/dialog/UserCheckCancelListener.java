/*
 * Passes the negative-button click to onCancel. It makes no dismiss call itself, and a null
 * listener turns the click into a no-op.
 */
package com.alterel.function.security.dialog;

import android.content.DialogInterface;

class UserCheckCancelListener implements DialogInterface.OnClickListener {
    final UserCheckDialog owner;
    final UserCheckDialog.UserCheckActionListener listener;

    UserCheckCancelListener(UserCheckDialog owner, UserCheckDialog.UserCheckActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
