/*
 * Scroll listener that keeps a pinned group header in step with the list by passing the first
 * visible position to updatePinnedHeader on each scroll.
 */
package com.alterel.function.abnormal.ui;

import android.widget.AbsListView;

import com.alterel.ui.widget.PinnedHeaderExpandableListView;

class PinnedHeaderScrollListener implements AbsListView.OnScrollListener {
    final AbnormalNotifyActivity activity;

    PinnedHeaderScrollListener(AbnormalNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Null views and lists of any other type are ignored; scroll state changes need no
        // handling.
        if (view == null) {
            return;
        }
        if (view instanceof PinnedHeaderExpandableListView) {
            PinnedHeaderExpandableListView listView = (PinnedHeaderExpandableListView) view;
            listView.updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int scrollState) {
    }
}
