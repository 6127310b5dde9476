package com.alterel.ui.sku.module.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.pegasi.AdGate;
import com.alterel.ui.sku.SubscriptionActivity;
import com.alterel.ui.sku.module.pack.SplashMultipleSkuActivity;
import com.alterel.vpn.VpnInitializer;
import com.alterel.vpn.ui.VpnActivity;
import com.cmcm.lite.R;
import com.meditation.billing.BillingManager;
import com.meditation.billing.BillingProcessor;
import com.meditation.billing.bill.Sku;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VpnSkuActivityTest {

    @After
    public void tearDown() {
        BillingProcessor.getInstance().clearForTest();
        BillingManager.setSubscribed(false);
        BillingManager.setPurchaseData(null);
        BillingManager.setVipPurchased(false);
        BillingManager.setVpnPurchased(false);
    }

    static void assertHomeOpened(android.app.Activity offer) {
        assertTrue(offer.isFinishing());
        assertEquals("com.alterel.function.main.MiniMainActivity",
                shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plansComeFromBillingAndOnlyABoughtPlanMakesThePremium() {
        Application app = RuntimeEnvironment.getApplication();
        VpnInitializer.openVpnMain(app);
        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        vpn.findViewById(R.id.btn_connect).performClick();
        VpnSkuActivity activity = Robolectric.buildActivity(VpnSkuActivity.class,
                shadowOf(vpn).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.sku_container_listview);
        VpnSkuActivity.SkuItemBaseAdapter adapter =
                (VpnSkuActivity.SkuItemBaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, adapter.getCount());
        View yearly = adapter.getView(0, null, list);
        assertEquals("29.99 / year", ((TextView) yearly.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("4.99 / month",
                ((TextView) adapter.getView(1, null, list).findViewById(R.id.tv_money)).getText().toString());

        // the store answers unpaid
        yearly.findViewById(R.id.ll_pay_container).performClick();
        assertFalse(activity.isFinishing());
        assertFalse(BillingManager.isPremium());

        BillingProcessor.getInstance().markPurchasedForTest(Sku.cmlite_vpn_yearly_nofree.sku());
        yearly.findViewById(R.id.ll_pay_container).performClick();
        assertTrue(BillingManager.isPremium());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLifetimePurchaseOnTheSubscriptionOfferRecordsVipTurnsAdsOffAndOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent(app, SubscriptionActivity.class).putExtra("extras_where", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.s_button).performClick();
        assertFalse(activity.isFinishing());
        assertFalse(AdGate.isPlacementBlocked(1, "placement"));

        BillingProcessor.getInstance().markPurchasedForTest(Sku.sub_vip_lifetime_noad.sku());
        activity.findViewById(R.id.s_button).performClick();
        assertTrue(BillingManager.isVipPurchased());
        assertTrue(AdGate.isPlacementBlocked(1, "placement"));
        assertHomeOpened(activity);
    }

    @Test
    public void theSplashOfferClosesAfterALifetimePurchase() {
        Application app = RuntimeEnvironment.getApplication();
        SplashMultipleSkuActivity activity = Robolectric.buildActivity(SplashMultipleSkuActivity.class,
                new Intent(app, SplashMultipleSkuActivity.class).putExtra("_from_where", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) activity.findViewById(R.id.splash_sku_header_title);
        assertEquals(app.getString(R.string.splash_ad_title), title.getText().toString());

        activity.findViewById(R.id.ll_pay_btn_wrapper).performClick();
        assertFalse(activity.isFinishing());

        BillingProcessor.getInstance().markPurchasedForTest(Sku.sub_vip_lifetime_noad.sku());
        activity.findViewById(R.id.ll_pay_btn_wrapper).performClick();
        assertFalse(BillingManager.isVpnPremium());
        assertHomeOpened(activity);
    }
}
