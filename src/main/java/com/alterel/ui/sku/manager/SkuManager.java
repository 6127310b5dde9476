/*
 * Static facade over the billing library: initBilling installs the settings-backed storage and the
 * stub callback, and the other billing calls go through the BillingProcessor singleton, gated on
 * isBillingAvailable. Feature switches are read straight from the cloud VipConfig. A pending
 * prompt type is kept in a static volatile field; setPendingType sets it and showPendingPrompt
 * consumes it.
 */
package com.alterel.ui.sku.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.alterel.cloudconfig.CloudConfigManager.VipConfig;
import com.alterel.ui.sku.module.task.SkuTaskFragment;
import com.alterel.ui.sku.module.vpn.VpnSkuActivity;
import com.alterel.vpn.VpnInitializer;
import com.alterel.commons.BackgroundThread;
import com.meditation.billing.BillingProcessor;
import com.meditation.billing.BillingInitCallback;
import com.meditation.billing.callback.VipCheckListener;
import com.meditation.billing.bill.BillingService;
import com.meditation.billing.config.BillingCallbacks;
import com.meditation.billing.BillingManager;

public class SkuManager {

    private static volatile boolean   ready      = false;

    /**
     * Prompt type awaiting display; zero or less, including the -1 reset value, means none is
     * pending.
     */
    private static volatile int       pendingType = -1;

    public static void initBilling(Application application) {
        BillingManager.setStorage(new PrefsBillingStorage());
        BillingCallbacks.setCallback(new BillingStubCallback(application));
    }

    public static void initBillingWithCallback(Application application, BillingInitCallback callback) {
        try {
            if (isBillingAvailable(application)) {
                BillingProcessor.getInstance().init(application, callback);
            } else {
                // code 1: billing is not available on this device
                if (callback != null) {
                    callback.onInitResult(1);
                }
            }
        } catch (Exception e) {
            // Exceptions from the availability check or from init are only logged, and this method
            // sends no result code of its own.
            e.printStackTrace();
        }
    }

    public static boolean isBillingAvailable(Context context) {
        return BillingProcessor.getInstance().isBillingSupported(context);
    }

    public static void queryBilling(Context context, VipCheckListener listener) {
        if (listener == null) {
            return;
        }
        if (isBillingAvailable(context)) {
            BillingProcessor.getInstance().queryVip(context, listener);
        } else {
            // Missing billing support is reported as not VIP rather than as an error; a null
            // listener already returned early above.
            listener.onBillingResult(false);
        }
    }

    public static boolean isSkuEnabled() {
        // True only for cloud styles 1 and 2, the only values SkuViewStyler can render.
        return !SkuViewStyler.isInvalidTheme(VipConfig.getVipStyle());
    }

    public static boolean isAdFreeEnabled() {
        return VipConfig.isMultitypeVip();
    }

    public static boolean isVpnSkuEnabled() {
        return VipConfig.isVpnVip();
    }

    public static boolean isSkuPromptEnabled() {
        return VipConfig.isVpnVipAfterAds();
    }

    public static void refreshPurchasesAsync() {
        // Posts the refresh to the shared background handler; failures are swallowed inside
        // BillingQueryTask.
        BackgroundThread.getHandler().post(new BillingQueryTask());
    }

    public static boolean restorePurchases() {
        try {
            BillingService billing = BillingProcessor.getBillingService();
            if (billing == null) {
                return false;
            }
            // The listener is cleared so that the reload below runs without notifying any
            // previously set listener.
            billing.setListener(null);

            billing.loadPurchases();
            // The VIP flag read after the reload is copied into BillingManager; a missing service,
            // or an exception raised before this point, returns false.
            boolean pro = BillingProcessor.getInstance().isVip();
            BillingManager.setVip(pro);
            return pro;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mirrors the store's subscription state into BillingManager through the headless task
     * fragment, which removes itself once done.
     */
    public static void update(Activity activity) {
        if (activity instanceof FragmentActivity) {
            SkuTaskFragment.show((FragmentActivity) activity);
        }
    }

    public static void setPendingType(int type) {
        SkuManager.pendingType = type;
    }

    public static void showPendingPrompt(Activity activity) {
        // Each guard returns without clearing pendingType, so a prompt blocked now, for example by
        // a finishing activity, can still show on a later call.
        if (pendingType <= 0) return;
        if (!VpnInitializer.isVpnSupported()) return;
        if (BillingManager.isVip()) return;
        if (!isSkuPromptEnabled()) return;
        if (activity == null || activity.getWindow() == null || activity.isFinishing()) {
            return;
        }
        if (activity.getWindow().getDecorView() == null) {
            return;
        }

        // Types 1 and 4 open the VPN purchase screen with different first arguments; any other
        // positive type opens nothing but is still cleared below.
        if (pendingType == 1) {
            VpnSkuActivity.start(activity, (byte) 5, (byte) 127);
        } else if (pendingType == 4) {
            VpnSkuActivity.start(activity, (byte) 6, (byte) 127);
        }

        pendingType = -1;
    }
}
