/*
 * Page-change listener that holds a FeedBackActivity reference. All three callbacks are empty, so
 * page selection, scrolling and scroll-state changes trigger nothing here.
 */
package com.alterel.function.setting.feedback;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final FeedBackActivity activity;

    PageChangeListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

}
