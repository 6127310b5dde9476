/*
 * Handles the select-all popup. It flips every item to the opposite of the current all-selected
 * state, then redraws the cards and refreshes the selection totals.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import com.alterel.function.appmaster.whatsapp.ui.AllSelectPopup;

class SelectAllToggleListener implements AllSelectPopup.AllSelectListener {
    final WhatsAppMediaRecentActivity activity;

    SelectAllToggleListener(WhatsAppMediaRecentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllSelect() {
        // If every item is already selected, all become unselected; if even one is unselected, all
        // become selected.
        this.activity.selectAll(!this.activity.allSelected());
        this.activity.refreshCards();
        this.activity.onSelectionChanged();
    }
}
