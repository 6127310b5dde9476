/*
 * Handles the select-all popup for the current tab. It asks WhatsappScanner whether every item of
 * the activity's media type is checked, sets them all to the opposite state, then redraws the
 * adapter and the bottom summary.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.function.appmaster.whatsapp.ui.AllSelectPopup;

/**
 * Listener for select all toggle actions
 */
class SelectionToggleListener implements AllSelectPopup.AllSelectListener {
    final WhatsAppMediaDetailActivity activity;

    SelectionToggleListener(WhatsAppMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllSelect() {
        MediaGroupListViewAdapter target;
        boolean isOutbox;

        // This tab check ignores case, and any id that does not match the inbox is treated as the
        // outbox.
        if (activity.currentTab.equalsIgnoreCase("WhatsAppDetailInbox")) {
            target = activity.inboxAdapter;
            isOutbox = false;
        } else {
            target = activity.outboxAdapter;
            isOutbox = true;
        }

        boolean currentChecked = WhatsappScanner.getInstance().isAllChecked(activity.mediaType, isOutbox);
        // Acts as a toggle. A fully checked tab becomes all unchecked, while a partial or empty
        // selection becomes all checked.
        WhatsappScanner.getInstance().setChecked(activity.mediaType, isOutbox, !currentChecked);
        target.notifyDataSetChanged();
        activity.updateBottomSummary();
    }
}
