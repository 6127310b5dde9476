/*
 * Toggles an inbox group between expanded and collapsed on click. It acts on the activity's inbox
 * list rather than on the parent argument.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Group click listener for inbox
 */
class InboxGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final WhatsAppMediaDetailActivity activity;

    InboxGroupClickListener(WhatsAppMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (activity.inboxList.isGroupExpanded(groupPosition)) {
            activity.inboxList.collapseGroup(groupPosition);
        } else {
            activity.inboxList.expandGroup(groupPosition);
        }
        // Returning true marks the click as handled, so the list's default expand or collapse does
        // not also run and undo the toggle.
        return true;
    }
}
