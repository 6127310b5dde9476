/*
 * Answers swipe events from the junk list's touch listener for the fragment. Lock checks go to the
 * adapter, a restore toggles the item's check state, and each touch hides the scan-path tips. A
 * deletion removes rows from the adapter and then either continues the clean or ends it.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.function.junk.ui.widget.JunkListViewListener;

class JunkListCallback implements JunkListViewListener.SwipeCallback {
    final JunkCleanFragment fragment;

    JunkListCallback(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isItemLocked(int group, int pos) {
        // An item counts as locked only when an adapter exists and reports it unchecked; with no
        // adapter, nothing is locked.
        return this.fragment.adapter != null && this.fragment.adapter.isItemUnchecked(group, pos);
    }

    @Override
    public void onItemRestore(int group, int pos) {
        this.fragment.toggleChildCheck(group, pos);
    }

    @Override
    public void onTouchStart() {
        this.fragment.scanPathLayout.dismissTips();
    }

    @Override
    public void onItemDeleted(int group, int pos) {
        // The pair (-1, -1) means every visible group, a position of -1 means a whole group, and
        // anything else means one child.
        boolean deleteAll = group == -1 && pos == -1;
        if (deleteAll) {
            this.fragment.adapter.removeVisibleGroups();
        } else if (pos == -1) {
            this.fragment.adapter.removeGroup(group);
        } else {
            this.fragment.adapter.removeGroupItem(group, pos);
        }
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.refreshPosted = false;
        // The clean ends once the list is empty or an accessibility clean is running; otherwise
        // the size is refreshed and, if cleaning isn't done, message 49 is sent to the handler.
        if (!this.fragment.isAccCleaning() && this.fragment.adapter.getGroupCount() != 0) {
            if (!this.fragment.isAccCleaning() && !this.fragment.isClean()) {
                this.fragment.showSize(this.fragment.cleanedSize, true);
                this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(49, -1, -1));
            }
            return;
        }
        this.fragment.showSize(this.fragment.cleanedSize, true);
        this.fragment.onCleanEnd();
    }
}
