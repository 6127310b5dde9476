/*
 * Handles clicks on a digest row's preview image, forwarding them to the adapter's item click
 * listener either as a play action or as a plain action.
 */
package com.alterel.ncmanager.ui.notifycleaner.adapter;

import android.view.View;

import com.alterel.entity.NotifyEntry;

class DigestToggleClickListener implements View.OnClickListener {

    final NCDigestListAdapter adapter;

    final boolean isPlayAction;

    final NotifyEntry item;

    DigestToggleClickListener(NCDigestListAdapter adapter, boolean isPlayAction, NotifyEntry item) {
        this.adapter = adapter;
        this.isPlayAction = isPlayAction;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter at click time, so one set after binding still
        // receives clicks.
        if (adapter.itemClickListener != null) {
            if (isPlayAction) {
                adapter.itemClickListener.onItemAction(v, item, 0, 1);
            } else {
                adapter.itemClickListener.onItemAction(v, item, 0);
            }
        }
    }
}
