/*
 * Positive-button handler for the delete confirmation dialog. It keeps the checked list that was
 * taken when the dialog was built and passes it to the activity's deleteItems when clicked.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import android.content.DialogInterface;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final WhatsAppMediaRecentActivity activity;
    /**
     * Raw type; it holds MediaFile entries from getCheckedItemList.
     */
    final ArrayList items;

    DeleteConfirmListener(WhatsAppMediaRecentActivity activity, ArrayList list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.deleteItems(this.items);
    }
}
