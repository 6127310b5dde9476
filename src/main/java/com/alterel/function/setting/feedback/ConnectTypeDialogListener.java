/*
 * Dialog button handler that passes the contact-type index last stored in FeedBackData to its
 * option listener. It does nothing when no listener is set.
 */
package com.alterel.function.setting.feedback;

import android.content.DialogInterface;

class ConnectTypeDialogListener implements DialogInterface.OnClickListener {

    final FeedBackData data;

    ConnectTypeDialogListener(FeedBackData data) {
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (data.optionListener != null) {
            data.optionListener.onTypeSelected(data.selectedIndex);
        }
    }

}
