package com.alterel.function.compress.ui;

import android.widget.AbsListView;

/**
 * Keeps how far the header has scrolled away.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final CompressStandardFragment fragment;

    ScrollListener(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() == 0) {
            return;
        }
        this.fragment.scrollOffset = firstVisibleItem == 0 ? -view.getChildAt(0).getTop() : this.fragment.headerHeight;
        this.fragment.hasScrolled = this.fragment.scrollOffset > 0;
    }
}
