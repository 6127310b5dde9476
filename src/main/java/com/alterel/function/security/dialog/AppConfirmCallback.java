/*
 * Handles the answer to the confirm dialog for an app row: the positive button calls the
 * listener's onInstall, the negative button calls onEnable, and cancel does nothing.
 */
package com.alterel.function.security.dialog;

class AppConfirmCallback implements ConfirmDialog.ConfirmActionListener {
    final AppConfirmClickListener parent;
    AppConfirmCallback(AppConfirmClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void onPositive() {
        if (this.parent.listener != null) {
            this.parent.listener.onInstall();
        }
        // Only the positive path closes the outer alert dialog, so after a negative answer it
        // stays open.
        if ((this.parent.alertDialog != null) && (this.parent.alertDialog.isShowing())) {
            this.parent.alertDialog.dismiss();
        }
    }

    @Override
    public void onNegative() {
        if (this.parent.listener != null) {
            this.parent.listener.onEnable();
        }
    }

    @Override
    public void onCancel() {
    }
}
