/*
 * Click handler for one tab index: it notifies the strip's tab-click callback when one is set,
 * then moves the strip's pager to that index.
 */
package com.alterel.ui.widget;

import android.view.View;

class TabClickListenerC implements View.OnClickListener {

    final PagerSlidingTabStrip strip;
    final int position;
        
    TabClickListenerC(PagerSlidingTabStrip pagerSlidingTabStrip, int i) {
        strip = pagerSlidingTabStrip;
        position = i;
    }


    @Override
    public void onClick(View v) {
        if (strip.tabClickListener != null) {
            strip.tabClickListener.onTabClick(position);
        }
        strip.pager.setCurrentItem(position);
    }
}
