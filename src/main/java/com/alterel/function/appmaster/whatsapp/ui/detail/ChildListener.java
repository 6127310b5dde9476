/*
 * Forwards child-adapter events for one group position to the group list adapter. onExpand reports
 * a selection change and redraws that group's icon, and onCollapse reports that files were
 * cleared.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.alterel.function.appmaster.whatsapp.ui.MediaChildDataAdapter;

class ChildListener implements MediaChildDataAdapter.AdapterCallback {

    final MediaGroupListViewAdapter owner;
    final int position;

    ChildListener(MediaGroupListViewAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onExpand() {
        // The owner's callback may be null, so each report is skipped in that case rather than
        // failing.
        if (owner.callback != null) {
            owner.callback.onSelectionChanged();
        }
        owner.refreshGroupIcon(position);
    }

    @Override
    public void onCollapse() {
        if (owner.callback != null) {
            owner.callback.onFilesCleared();
        }
    }
}
