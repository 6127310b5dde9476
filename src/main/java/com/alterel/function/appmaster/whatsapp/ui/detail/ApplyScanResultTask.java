/*
 * Runs on the UI thread to add a batch of scanned media groups to the inbox or outbox expandable
 * list and then expand each newly added group. The activity's per-tab scratchCounts entry records
 * how many groups are already expanded, so each batch expands only its own groups. loadingMore is
 * reset once the batch is applied.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.widget.ExpandableListView;

import java.util.HashMap;

/**
 * Task to apply scan results to a list on UI thread
 */
class ApplyScanResultTask implements Runnable {
    final WhatsAppMediaDetailActivity activity;
    final boolean isOutbox;
    final HashMap groups;

    ApplyScanResultTask(WhatsAppMediaDetailActivity activity, boolean isOutbox, HashMap groups) {
        this.activity = activity;
        this.isOutbox = isOutbox;
        this.groups = groups;
    }

    @Override
    public void run() {
        ExpandableListView listView;
        MediaGroupListViewAdapter adapter;

        if (!isOutbox) {
            listView = activity.inboxList;
            adapter = activity.inboxAdapter;
        } else {
            listView = activity.outboxList;
            adapter = activity.outboxAdapter;
        }

        adapter.addGroups(groups);
        adapter.notifyDataSetChanged();

        // Index 0 is the inbox slot and 1 the outbox slot in the activity's per-tab arrays.
        int tabIndex = isOutbox ? 1 : 0;
        // Expansion starts at the stored count. For example, 4 recorded groups plus 3 new keys
        // gives a target of 7, so positions 4, 5 and 6 are expanded.
        int targetCount = activity.scratchCounts[tabIndex] + groups.keySet().size();
        while (activity.scratchCounts[tabIndex] < targetCount) {
            listView.expandGroup(activity.scratchCounts[tabIndex]);
            activity.scratchCounts[tabIndex]++;
        }
        activity.loadingMore = false;
    }
}
