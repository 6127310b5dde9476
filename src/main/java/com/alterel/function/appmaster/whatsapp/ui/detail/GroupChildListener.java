/*
 * Passes child-adapter events for one group position to the group list adapter. Expanding signals
 * a selection change and refreshes the group icon, and collapsing signals that files were cleared.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.alterel.function.appmaster.whatsapp.ui.MediaChildDataAdapter;

class GroupChildListener implements MediaChildDataAdapter.AdapterCallback {

    final MediaGroupListViewAdapter owner;
    final int position;

    GroupChildListener(MediaGroupListViewAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onExpand() {
        // The callback is optional on the owner; when it is null, only the icon refresh runs.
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
