/*
 * Dialog button handler whose only effect is to dismiss the dialog that delivered the click.
 */
package com.alterel.function.security.dialog;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final SecurityVirusDialog dialog;
    DismissClickListener(final SecurityVirusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int i) {
        // A null interface is skipped, and the click then does nothing.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
