/*
 * Bridges media child adapter events to a card layout. Expanding refreshes the check state and
 * then signals a selection change, collapsing signals an item selection, and a missing layout
 * listener is skipped.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import com.alterel.function.appmaster.whatsapp.ui.MediaChildDataAdapter;

class CardChildCallbackDup implements MediaChildDataAdapter.AdapterCallback {

    final WhatsAppRecentCardLayout layout;

    CardChildCallbackDup(WhatsAppRecentCardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onExpand() {
        layout.updateCheckState();
        if (null != layout.callback) {
            layout.callback.onSelectionChanged();
        }
    }

    @Override
    public void onCollapse() {
        if (null != layout.callback) {
            layout.callback.onItemSelected();
        }
    }
}
