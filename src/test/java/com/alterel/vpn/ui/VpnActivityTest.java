package com.alterel.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.device.DeviceSettings;
import com.alterel.function.main.MiniMainActivity;
import com.alterel.function.main.MiniSplashActivity;
import com.alterel.pegasi.AdGate;
import com.alterel.ui.sku.manager.SkuManager;
import com.alterel.ui.sku.module.pack.SplashMultipleSkuActivity;
import com.alterel.ui.sku.module.vpn.VpnSkuActivity;
import com.alterel.vpn.VpnInitializer;
import com.alterel.vpn.connect.VpnRequestActivity;
import com.alterel.vpn.connect.core.VpnManager;
import com.anchorfree.hydrasdk.HydraSdk;
import com.cmcm.lite.R;
import com.drarivik.cloudconfig.deepcloudconfig.CloudConfigDataManager;
import com.drarivik.cloudconfig.deepcloudconfig.DeepCloudConfigLoader;
import com.drarivik.cloudconfig.env.CloudConfigEnv;
import com.meditation.billing.BillingManager;
import com.meditation.billing.BillingProcessor;
import com.meditation.billing.bill.Sku;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VpnActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(HydraSdk.COUNTRIES_PROPERTY);
        new File(CloudConfigEnv.getContext().getFilesDir(), "cloudconfig/config.json").delete();
        CloudConfigDataManager.getInstance().clear();
        // the consent is kept in the first Application's prefs and cached once true
        DeviceSettings.setEulaAllowed(false);
        ReflectionHelpers.setStaticField(DeviceSettings.class, "eulaAllowed", false);
        BillingProcessor.getInstance().clearForTest();
        BillingProcessor.getInstance().refreshPurchases();
        BillingManager.setSubscribed(false);
        BillingManager.setPurchaseData(null);
    }

    /** Opens the VPN screen the way the home screen's VPN tab does. */
    static VpnActivity openVpnScreen() {
        Application app = RuntimeEnvironment.getApplication();
        VpnInitializer.openVpnMain(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(VpnActivity.class, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class of the screen that a later start of the app opens after the splash. */
    static String startedAfterTheSplash() {
        MiniSplashActivity splash = Robolectric.buildActivity(MiniSplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aRestoredNoAdPurchaseKeepsAdsAndTheOfferAwayButTheVpnStillAsksForItsPlan() throws Exception {
        // the config offers the subscriptions at the start
        File config = new File(CloudConfigEnv.getContext().getFilesDir(), "cloudconfig/config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "{\"2\":{\"cmlite_vip_forever\":{\"vip-style\":1}}}".getBytes("UTF-8"));
        DeepCloudConfigLoader.getInstance().load();
        DeviceSettings.setEulaAllowed(true);
        assertEquals(SplashMultipleSkuActivity.class.getName(), startedAfterTheSplash());

        // the lifetime no-ad product is no VPN plan
        BillingProcessor.getInstance().markPurchasedForTest(Sku.sub_vip_lifetime_noad.sku());
        SkuManager.restorePurchases();
        assertTrue(AdGate.isPlacementBlocked(1, "placement"));
        assertEquals(MiniMainActivity.class.getName(), startedAfterTheSplash());
        VpnActivity activity = openVpnScreen();

        activity.findViewById(R.id.btn_connect).performClick();
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VpnSkuActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(VpnManager.getInstance().isConnected());
    }

    @Test
    public void aPlanTheStoreNoLongerOwnsStopsCountingAtTheNextStart() {
        VpnActivity vpn = openVpnScreen();
        vpn.findViewById(R.id.btn_connect).performClick();
        VpnSkuActivity plans = Robolectric.buildActivity(VpnSkuActivity.class,
                shadowOf(vpn).getNextStartedActivity()).setup().get();
        idle();
        ListView list = (ListView) plans.findViewById(R.id.sku_container_listview);
        BillingProcessor.getInstance().markPurchasedForTest(Sku.cmlite_vpn_monthly_nofree.sku());
        list.getAdapter().getView(2, null, list).findViewById(R.id.ll_pay_container).performClick();
        assertTrue(BillingManager.isVpnPremium());

        // the subscription lapses; the app is started again
        BillingProcessor.getInstance().clearForTest();
        DeviceSettings.setEulaAllowed(true);
        startedAfterTheSplash();
        assertFalse(BillingManager.isVpnPremium());
        assertFalse(AdGate.isPlacementBlocked(1, "placement"));
        VpnActivity again = openVpnScreen();
        again.findViewById(R.id.btn_connect).performClick();
        idle();
        assertEquals(VpnSkuActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPackPlanAndARemoveAdsTheStoreNoLongerOwnsStopCountingAtTheNextStart() throws Exception {
        // the config offers the subscriptions, the VPN plan among them, at the start
        File config = new File(CloudConfigEnv.getContext().getFilesDir(), "cloudconfig/config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("{\"2\":{\"cmlite_vip_forever\":{\"vip-style\":1},"
                + "\"section_vpn\":{\"key\":1}}}").getBytes("UTF-8"));
        DeepCloudConfigLoader.getInstance().load();
        DeviceSettings.setEulaAllowed(true);
        MiniSplashActivity splash = Robolectric.buildActivity(MiniSplashActivity.class).setup().get();
        SplashMultipleSkuActivity offer = Robolectric.buildActivity(SplashMultipleSkuActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        BillingProcessor.getInstance().markPurchasedForTest(Sku.cmlite_vpn_yearly_nofree.sku());
        BillingProcessor.getInstance().markPurchasedForTest(Sku.sub_vip_lifetime_noad.sku());
        ViewPager cards = (ViewPager) offer.findViewById(R.id.splash_content_banner);
        cards.setCurrentItem(11, false); // odd pages show the yearly plan
        offer.findViewById(R.id.ll_pay_btn_wrapper).performClick();
        cards.setCurrentItem(12, false); // even pages the remove-ads
        offer.findViewById(R.id.ll_pay_btn_wrapper).performClick();
        assertTrue(offer.isFinishing());

        // the offers are off again (default config); while owned, both count
        config.delete();
        CloudConfigDataManager.getInstance().clear();
        startedAfterTheSplash();
        assertTrue(BillingManager.isVpnPremium());

        // the plan lapses (Connect then asks for the plan, as after a lapsed subscription above);
        // the remove-ads still keeps the ads off
        BillingProcessor.getInstance().clearForTest();
        BillingProcessor.getInstance().markPurchasedForTest(Sku.sub_vip_lifetime_noad.sku());
        startedAfterTheSplash();
        assertFalse(BillingManager.isVpnPremium());
        assertTrue(AdGate.isPlacementBlocked(1, "placement"));

        // the remove-ads is refunded: the ads show
        BillingProcessor.getInstance().clearForTest();
        startedAfterTheSplash();
        assertFalse(BillingManager.isPremium());
        assertFalse(AdGate.isPlacementBlocked(1, "placement"));
    }

    @Test
    public void paidConnectReachesConnectedAndDisconnectReturnsToIdle() {
        BillingProcessor.getInstance().markPurchasedForTest(Sku.cmlite_vpn_yearly_nofree.sku());
        SkuManager.restorePurchases();
        VpnActivity activity = openVpnScreen();
        TextView button = (TextView) activity.findViewById(R.id.btn_connect);

        // no consent yet: the consent screen asks through VpnService.prepare
        ShadowVpnService.setPrepareResult(new Intent("vpn.consent"));
        button.performClick();
        idle();
        assertFalse(VpnManager.getInstance().isConnected());
        Intent consent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VpnRequestActivity request = Robolectric.buildActivity(VpnRequestActivity.class, consent).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(request).getNextStartedActivityForResult();
        assertEquals("vpn.consent", asked.intent.getAction());
        ShadowVpnService.setPrepareResult(null);
        shadowOf(request).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(request.isFinishing());

        button.performClick();
        idle();
        assertTrue(VpnManager.getInstance().isConnected());
        assertEquals("Disconnect", button.getText().toString());

        button.performClick();
        idle();
        assertTrue(VpnManager.getInstance().isIdleState(VpnManager.getInstance().getState()));
        assertEquals("Connect", button.getText().toString());
    }

    @Test
    public void theCountryListShowsTheCountriesTheRunGives() throws Exception {
        VpnActivity activity = openVpnScreen();
        activity.findViewById(R.id.btn_rotate_main2).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        assertEquals(0, list.getAdapter().getCount());
        dialog.dismiss();

        File countries = tmp.newFile("countries.txt");
        Files.write(countries.toPath(), "us\nde\n".getBytes("UTF-8"));
        System.setProperty(HydraSdk.COUNTRIES_PROPERTY, countries.getPath());
        activity.findViewById(R.id.btn_rotate_main2).performClick();
        idle();
        String[] shown = {"Fastest server", "United States", "Germany"};
        assertEquals(shown.length, list.getAdapter().getCount());
        for (int i = 0; i < shown.length; i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title);
            assertEquals(shown[i], title.getText().toString());
        }
    }
}
