/*
 * Handles the single button of the tip dialog that UserCheckDialog shows. It dismisses that dialog
 * first and then reports onContinue, and skips the callback when no listener was given.
 */
package com.alterel.function.security.dialog;

import android.view.View;

class RomTipButtonListener implements View.OnClickListener {

    final UserCheckDialog owner;
    final CustomDialog dialog;
    final UserCheckDialog.UserCheckActionListener listener;

    RomTipButtonListener(UserCheckDialog owner, CustomDialog dialog, UserCheckDialog.UserCheckActionListener listener) {
        this.owner = owner;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if(listener != null) {
            listener.onContinue();
        }
    }

}
