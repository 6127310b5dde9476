package com.calvimex.ad.appwall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvimex.ad.appwall.ui.view.AppBannerView;
import com.calvimex.ad.appwall.ui.view.AppItemView;
import com.calvimex.ad.appwall.ui.view.WallViewPager;
import com.calvimex.common.ads.CampaignServer;
import com.calvimex.common.entity.AppAd;
import com.cmcm.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppwallActivityTest {

    @After
    public void tearDown() {
        CampaignServer.campaigns.clear();
    }

    private ListAdapter openTab(int tab) {
        Intent intent = new Intent().putExtra("placement_id", "9001");
        AppwallActivity activity = Robolectric.buildActivity(AppwallActivity.class, intent).setup().get();
        WallViewPager pager = (WallViewPager) activity.findViewById(R.id.calvimex_appwall_pager);
        pager.setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        AppwallFragment fragment = (AppwallFragment) ((TabPagerAdapter) pager.getAdapter())
                .instantiateItem(pager, tab);
        return ((ListView) fragment.getView()).getAdapter();
    }

    @Test
    public void wallListsTheAppsItIsHandedWithTitlesAndRatings() {
        CampaignServer.campaigns.addAll(Arrays.asList(
                new AppAd("1", "com.example.game", "Space Game", "Fly", 4.6, "Play", null, null, null, 1, "market://details?id=com.example.game"),
                new AppAd("2", "com.example.notes", "Notes", "Write", 3, "Get", null, null, null, 2, "market://details?id=com.example.notes")));

        ListAdapter all = openTab(0);
        // a section title, then the two apps
        assertEquals(3, all.getCount());
        AppItemView first = (AppItemView) all.getView(1, null, null);
        assertEquals("Space Game", ((TextView) first.findViewById(R.id.calvimex_appwall_tvAppName)).getText().toString());
        ViewGroupStars stars = new ViewGroupStars(first.findViewById(R.id.calvimex_appwall_ratingView));
        assertEquals(4, stars.filled());

        // the games tab keeps only the game
        ListAdapter games = openTab(2);
        assertEquals(2, games.getCount());
        assertTrue(AppwallActivity.loaded);
    }

    @Test
    public void aBannerWithNoImageSizeStillOpensItsAppWhenTapped() {
        CampaignServer.campaigns.add(
                new AppAd("1", "com.example.game", "Space Game", "Fly", 4.6, "Play", null, "http://example.com/b.png", null, 1, "market://details?id=com.example.game"));

        AppBannerView banner = (AppBannerView) openTab(0).getView(0, null, null);
        banner.performClick();

        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("market://details?id=com.example.game", opened.getDataString());
    }

    @Test
    public void withNoAppsHandedTheWallOpensEmpty() {
        assertEquals(0, openTab(0).getCount());
    }

    /** Counts the filled stars of a rating view. */
    private static class ViewGroupStars {
        final android.view.ViewGroup group;

        ViewGroupStars(android.view.View view) {
            group = (android.view.ViewGroup) view;
        }

        int filled() {
            int n = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (((TextView) group.getChildAt(i)).getCurrentTextColor() == 0xFFFFB300) {
                    n++;
                }
            }
            return n;
        }
    }
}
