/*
 * Runs on the UI thread after the scanner reports a cancel, to bring the current tab back in line
 * with the scanner. It picks the inbox or outbox adapter, header and stats by the activity's
 * current tab, then re-queries total and checked counts and sizes from WhatsappScanner. Those
 * values go into the tab's stats, header and bottom selection text, and the per-tab group and item
 * counts are updated. It may load another page, and it dismisses the progress dialog for listeners
 * that update the UI.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.widget.TextView;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

/**
 * Task to refresh the lists and summaries on UI thread
 */
class RefreshListsTask implements Runnable {
    final DeleteProgressListener owner;

    RefreshListsTask(DeleteProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MediaGroupListViewAdapter adapter;
        TextView header;
        WhatsAppMediaDetailActivity.TabStats stats;
        int index;

        // Any tab id other than the exact inbox id selects the outbox branch with index 1.
        if (owner.activity.currentTab.equals("WhatsAppDetailInbox")) {
            adapter = owner.activity.inboxAdapter;
            header = owner.activity.inboxHeader;
            stats = owner.activity.inboxStats;
            index = 0;
        } else {
            adapter = owner.activity.outboxAdapter;
            header = owner.activity.outboxHeader;
            stats = owner.activity.outboxStats;
            index = 1;
        }

        adapter.notifyDataSetChanged();
        // The boolean is true for the outbox. Each returned array holds the count at index 0 and
        // the size at index 1.
        long[] counts = WhatsappScanner.getInstance().getCountAndSize(owner.activity.mediaType, index != 0);
        long[] selected = WhatsappScanner.getInstance().getCheckedCountAndSize(owner.activity.mediaType, index != 0);

        stats.totalCount = (int) counts[0];
        stats.totalSize = counts[1];
        stats.selectedCount = (int) selected[0];
        stats.selectedSize = selected[1];

        String formattedSize = SizeFormatter.formatSize(counts[1]);
        header.setText(owner.activity.getString(R.string.whatsapp_detail_top_info, counts[0], formattedSize));
        owner.activity.selectSizeText.setText(owner.activity.getString(
            R.string.whatsapp_bottom_select_info, selected[0], SizeFormatter.formatSize(selected[1])));

        int groupCount = adapter.getGroupCount();
        // Resets the expanded-group mark to the adapter's current group count, so the next
        // ApplyScanResultTask expands only groups added after this point.
        owner.activity.scratchCounts[index] = groupCount;
        // If fewer than five groups remain, for example 3 after a delete, another page is
        // requested to fill the list.
        if (groupCount < 5) owner.activity.loadMore();

        owner.activity.pageCounts[index] = (int) counts[0];
        // When the tab has no items left, the title bar's right control is disabled. This branch
        // does not re-enable it when items remain.
        if (owner.activity.pageCounts[index] == 0) owner.activity.titleLayout.getRightPart().setEnabled(false);

        // Only listeners created to update the UI close the dialog that ShowProgressDialogTask
        // stored in selectionHelper.
        if (owner.updateUi && owner.activity.selectionHelper != null) {
            owner.activity.selectionHelper.dismiss();
        }
    }
}
