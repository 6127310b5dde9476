/*
 * On the next layout of the tab strip it unregisters itself, so it runs only once. It then copies
 * the pager's current item into the selected position and scrolls the strip to that tab with zero
 * offset.
 */
package com.alterel.ui.widget;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PagerSlidingTabStrip strip;

    TabStripLayoutListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
        strip = pagerSlidingTabStrip;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.selectedPosition = strip.pager.getCurrentItem();
        strip.scrollToTab(strip.selectedPosition, 0);
    }
}
