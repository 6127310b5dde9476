/*
 * Closes the guide dialog when its "got it" button is tapped, through slideOut, which dismisses
 * only on the first call.
 */
package com.alterel.function.grants.ui;

import android.view.View;

class GotItClickListener implements View.OnClickListener {
    final PermissionGuideDialog dialog;

    GotItClickListener(PermissionGuideDialog permissionGuideDialog) {
        this.dialog = permissionGuideDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.slideOut();
    }
}
