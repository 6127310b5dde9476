// Stand-in for the billing library's (not served) store client. It lists the plans the code asks
// for and answers unpaid: a purchase fails (3, billing unavailable) unless a test's own call has
// marked the product owned (markPurchasedForTest). See README, stubs.
package com.meditation.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.meditation.billing.bill.BillingService;
import com.meditation.billing.bill.Sku;
import com.meditation.billing.bill.SkuDetails;
import com.meditation.billing.bill.TransactionDetails;
import com.meditation.billing.callback.VipCheckListener;
import com.meditation.billing.config.BillingCallbacks;
import com.meditation.billing.util.BillingLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingProcessor {
    private static final BillingProcessor INSTANCE = new BillingProcessor();
    private static final BillingService SERVICE = new BillingService();

    /** Owned product id to its purchase data. */
    private final Map<String, String> owned = new LinkedHashMap<>();
    private BillingInitCallback callback;

    public static BillingProcessor getInstance() {
        return INSTANCE;
    }

    public static BillingProcessor getCurrent() {
        return INSTANCE;
    }

    public static BillingService getBillingService() {
        return SERVICE;
    }

    /** Only tests call this: the store then owns the product. */
    public synchronized void markPurchasedForTest(String productId) {
        owned.put(productId, "{\"productId\":\"" + productId + "\",\"purchaseTime\":" + System.currentTimeMillis() + "}");
    }

    /** Only tests call this: the store owns nothing again. */
    public synchronized void clearForTest() {
        owned.clear();
    }

    public boolean isBillingSupported(Context context) {
        return true;
    }

    /** Sets up billing; ready is told on the main thread, and the callback then gets the purchase results. */
    public void init(Context context, final BillingInitCallback callback) {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitResult(0);
            }
        });
    }

    public void subscribe(Activity activity, String productId) {
        BillingCallbacks.onEvent("subscribe", productId);
        String data;
        synchronized (this) {
            data = owned.get(productId);
        }
        BillingInitCallback c = callback;
        if (data == null) {
            BillingLog.log("purchase refused: " + productId);
            if (c instanceof BillingHandler) {
                ((BillingHandler) c).onBillingError(3);
            } else if (c instanceof BillingCallback) {
                ((BillingCallback) c).onBillingError(3);
            }
            return;
        }
        TransactionDetails details = new TransactionDetails(productId, data);
        if (c instanceof BillingHandler) {
            ((BillingHandler) c).onProductPurchased(productId, details);
        } else if (c instanceof BillingCallback) {
            ((BillingCallback) c).onPurchase(productId, details);
        }
    }

    /** No purchase screen is ever started, so no result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public SkuDetails getSkuDetails(String productId) {
        Sku sku = Sku.of(productId);
        return sku == null ? null : new SkuDetails(sku);
    }

    public SkuDetails getSubscriptionDetails(String productId) {
        return getSkuDetails(productId);
    }

    public List<SkuDetails> getSkuDetails(List<String> productIds) {
        List<SkuDetails> list = new ArrayList<>();
        for (String id : productIds) {
            SkuDetails details = getSkuDetails(id);
            if (details != null) {
                list.add(details);
            }
        }
        return list;
    }

    public List<SkuDetails> getSkuDetailsList(List<String> productIds) {
        return getSkuDetails(productIds);
    }

    /** A VPN plan or the lifetime no-ad product is owned (only a VPN plan makes the VPN premium). */
    public synchronized boolean isVip() {
        return getPurchaseData() != null || owned.containsKey(Sku.sub_vip_lifetime_noad.sku());
    }

    public synchronized boolean isSubscribed() {
        return getPurchaseData() != null;
    }

    /** Purchase data of the VPN subscription, monthly or yearly; null when not owned. */
    public synchronized String getPurchaseData() {
        String data = owned.get(Sku.cmlite_vpn_yearly_nofree.sku());
        return data != null ? data : owned.get(Sku.cmlite_vpn_monthly_nofree.sku());
    }

    public synchronized String getVpnPurchaseData() {
        return owned.get(Sku.cmlite_vpn_yearly_nofree.sku());
    }

    public synchronized void refreshPurchases() {
        SERVICE.loadPurchases();
        BillingManager.setVip(isVip());
        BillingManager.setSubscribed(isSubscribed());
        BillingManager.setVpnPurchased(getVpnPurchaseData() != null);
        BillingManager.setVipPurchased(owned.containsKey(Sku.sub_vip_lifetime_noad.sku()));
    }

    public void queryVip(Context context, VipCheckListener listener) {
        refreshPurchases();
        listener.onBillingResult(isVip());
    }

    public String formatPrice(String prefix, double price) {
        return prefix + new DecimalFormat("0.00").format(price);
    }

    /** The number in a price text, e.g. "4.99" from "US$4.99". */
    public static String parsePrice(String priceText, String currency) {
        return priceText == null ? "" : priceText.replaceAll("[^0-9.,]", "").replace(',', '.');
    }
}
