/*
 * Click handler for a group's select control. It checks or unchecks the whole group based on its
 * current selection state, notifies the owner's callback if one is set, and refreshes the group
 * icon.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.view.View;

class GroupSelectListener implements View.OnClickListener {

    final MediaGroupListViewAdapter owner;
    final int position;

    GroupSelectListener(MediaGroupListViewAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int selectState = owner.getGroupSelectionState(position);
        // A state of 0 unchecks the group; any other value checks it.
        if (selectState == 0) {
            owner.setGroupChecked(position, false);
        } else {
            owner.setGroupChecked(position, true);
        }
        if (owner.callback != null) {
            owner.callback.onSelectionChanged();
        }
        owner.refreshGroupIcon(position);
    }
}
