/*
 * Handles the answer to the confirm dialog for a malware finding: only the positive button acts.
 */
package com.alterel.function.security.dialog;

class ModelConfirmCallback implements ConfirmDialog.ConfirmActionListener {
    final ModelConfirmClickListener parent;
    ModelConfirmCallback(ModelConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive() {
        // No null check is needed here, because ModelConfirmClickListener opens this dialog only
        // when its listener is set.
        parent.listener.onPrimaryAction(parent.model);
        if ((parent.alertDialog != null) && (parent.alertDialog.isShowing())) {
            parent.alertDialog.dismiss();
        }
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onCancel() {
    }
}
