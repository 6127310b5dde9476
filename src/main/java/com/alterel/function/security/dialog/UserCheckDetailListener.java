/*
 * Reports a tap on the detail text to onDetail when a listener was given; it makes no dismiss
 * call.
 */
package com.alterel.function.security.dialog;

import android.view.View;

class UserCheckDetailListener implements View.OnClickListener {
    final UserCheckDialog owner;
    final UserCheckDialog.UserCheckActionListener listener;

    UserCheckDetailListener(UserCheckDialog owner, UserCheckDialog.UserCheckActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onDetail();
        }
    }
}
