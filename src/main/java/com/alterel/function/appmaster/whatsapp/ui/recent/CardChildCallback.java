/*
 * Forwards media child adapter events to the owning card layout. Expanding recomputes the layout's
 * check state before telling its listener that the selection changed, while collapsing only
 * reports an item selection; both skip a null listener.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import com.alterel.function.appmaster.whatsapp.ui.MediaChildDataAdapter;

/**
 * WhatsApp卡片子项回调
 */
class CardChildCallback implements MediaChildDataAdapter.AdapterCallback {

    final WhatsAppRecentCardLayout layout;

    CardChildCallback(WhatsAppRecentCardLayout layout) {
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
