/*
 * Builds the three app wall pages for AppwallActivity's pager, reading titles, placement id and
 * config directly from the activity. Each page is a new AppwallFragment whose arguments carry the
 * placement id, the config and a category chosen by matching the page title against the activity's
 * tab titles.
 */
package com.calvimex.ad.appwall.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvimex.common.util.Logger;
import com.calvimex.common.util.RtlUtils;

class TabPagerAdapter extends FragmentStatePagerAdapter {

    final AppwallActivity activity;

    public TabPagerAdapter(AppwallActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Logger.info("","new fragment" + position);
        Fragment f = new AppwallFragment();

        Bundle bundle = new Bundle();
        bundle.putString("placement_id", activity.placementId);
        
		if (RtlUtils.isRtl()) {

			// Under RTL, the title at index 1 gets category 2 and index 0 gets 1. Otherwise, index
			// 1 gets 2 and index 2 gets 1. The remaining page gets no category argument. Since
			// getPageTitle(position) is tabTitles.get(position), position 1 always gets 2.
			if (activity.tabTitles.get(1).equals(getPageTitle(position))) {
				bundle.putInt("category", 2);
			} else if (activity.tabTitles.get(0).equals(getPageTitle(position))){
                bundle.putInt("category", 1);
            }
		}else {
			if (activity.tabTitles.get(1).equals(getPageTitle(position))) {
				bundle.putInt("category", 2);
			} else if (activity.tabTitles.get(2).equals(getPageTitle(position))){
                bundle.putInt("category", 1);
            }
		}

        bundle.putParcelable("appwall_config", activity.config);
        
        f.setArguments(bundle);
        ((AppwallFragment) f).setHostActivity(activity);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	return activity.tabTitles.get(position);
    }
    
    @Override
    public int getCount() {
    	// There are zero pages while tabTitles is still null.
    	return activity.tabTitles == null ? 0 : activity.tabTitles.size();
    }
}
