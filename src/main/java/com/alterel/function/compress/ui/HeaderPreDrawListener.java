package com.alterel.function.compress.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Before the first draw, gives the list header its height; runs once.
 */
class HeaderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CompressStandardFragment fragment;

    HeaderPreDrawListener(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        this.fragment.rootView.getViewTreeObserver().removeOnPreDrawListener(this);
        ViewGroup.LayoutParams params = this.fragment.headerView.getLayoutParams();
        if (params != null && this.fragment.headerHeight > 0) {
            params.height = this.fragment.headerHeight;
            this.fragment.headerView.setLayoutParams(params);
        }
        return true;
    }
}
