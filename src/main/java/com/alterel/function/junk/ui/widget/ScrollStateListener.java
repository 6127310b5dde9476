/*
 * Marks the swipe listener as scrolling whenever the list leaves the idle state (0), which blocks
 * new swipes until the next touch down clears the flag.
 */
package com.alterel.function.junk.ui.widget;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final JunkListViewListener listener;

    ScrollStateListener(JunkListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState != 0) {
            this.listener.scrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
