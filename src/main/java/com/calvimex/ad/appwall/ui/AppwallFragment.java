package com.calvimex.ad.appwall.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvimex.ad.appwall.api.AppwallConfig;
import com.calvimex.ad.appwall.ui.view.AppListAdapter;
import com.calvimex.ad.appwall.ui.view.BottomRefreshListView;
import com.calvimex.common.ads.CampaignServer;
import com.calvimex.common.entity.AppAd;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the wall: the placement's apps of the tab's category (1 games, 2 apps, none all) in
 * a list, the first with its banner when it has one.
 */
public class AppwallFragment extends Fragment {
    private AppwallActivity hostActivity;
    private BottomRefreshListView listView;

    public void setHostActivity(AppwallActivity activity) {
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String placementId = args.getString("placement_id");
        int category = args.getInt("category", 0);
        AppwallConfig config = args.getParcelable("appwall_config");

        List<AppAd> ads = new ArrayList<>();
        for (AppAd ad : CampaignServer.request(placementId)) {
            if (category == 0 || ad.getCategory() == category) {
                ads.add(ad);
            }
        }
        listView = new BottomRefreshListView(getActivity());
        AppListAdapter adapter = new AppListAdapter(getActivity(), category);
        adapter.setData(ads, placementId, null, config);
        listView.setAdapter(adapter);
        if (!ads.isEmpty()) {
            AppwallActivity.loaded = true;
        }
        return listView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && hostActivity != null) {
            hostActivity.setTabFragment(this);
        }
    }

    /** Back first scrolls a scrolled list back to its top. */
    public boolean canGoBack() {
        return listView != null && listView.getFirstVisiblePosition() > 0;
    }

    public void goBack() {
        listView.setSelection(0);
    }
}
