package com.alterel.vpn.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alterel.ui.sku.manager.SkuManager;
import com.alterel.vpn.background.notification.BaseNotifier;
import com.alterel.vpn.ui.VpnActivity;
import com.cmcm.lite.R;
import com.meditation.billing.BillingProcessor;
import com.meditation.billing.bill.Sku;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class VpnServiceTest {

    @After
    public void tearDown() {
        BillingProcessor.getInstance().clearForTest();
        SkuManager.restorePurchases();
    }

    @Test
    public void connectedStateShowsTheNotificationAndItsButtonDisconnects() {
        Application app = RuntimeEnvironment.getApplication();
        BillingProcessor.getInstance().markPurchasedForTest(Sku.cmlite_vpn_yearly_nofree.sku());
        SkuManager.restorePurchases();
        ShadowVpnService.setPrepareResult(null); // the user's VPN consent is given
        com.alterel.vpn.VpnInitializer.openVpnMain(app);
        VpnActivity activity = Robolectric.buildActivity(VpnActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(app).clearStartedServices(); // the Application's own start (notification manager service)
        activity.findViewById(R.id.btn_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VpnService.class.getName(), started.getComponent().getClassName());
        VpnService service = Robolectric.buildService(VpnService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(BaseNotifier.notificationId, shadowOf(service).getLastForegroundNotificationId());

        while (shadowOf(app).getNextStoppedService() != null) {
            // the stops of the connecting states
        }
        // the connected notification's button
        app.sendBroadcast(new Intent("vpn_notification_disconnected_lite").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(com.alterel.vpn.connect.core.VpnManager.getInstance().isConnected());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertTrue(stopped != null && VpnService.class.getName().equals(stopped.getComponent().getClassName()));
    }
}
