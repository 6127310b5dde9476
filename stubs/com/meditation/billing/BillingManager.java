// Stand-in for the billing library's (not served) purchase state, kept in the storage the app
// supplies (setStorage). Everything starts unpaid; only the app's purchase and restore paths set it.
// Only a VPN plan makes the VPN premium (isVpnPremium); the lifetime no-ad product counts as a paid
// offer (isPremium, isPurchased). See README, stubs.
package com.meditation.billing;

import android.text.TextUtils;

import com.meditation.billing.config.BillingStorage;

public class BillingManager {
    private static BillingStorage storage;

    public static void setStorage(BillingStorage storage) {
        BillingManager.storage = storage;
    }

    private static boolean get(String key) {
        return storage != null && storage.getBoolean(key, false);
    }

    private static void put(String key, boolean value) {
        if (storage != null) {
            storage.putBoolean(key, value);
        }
    }

    private static void put(String key, String value) {
        if (storage != null) {
            storage.putString(key, value);
        }
    }

    /** Some product is owned (from a restore of the purchases). */
    public static boolean isVip() {
        return get("billing_vip");
    }

    public static void setVip(boolean vip) {
        put("billing_vip", vip);
    }

    /** The lifetime no-ad product is bought. */
    public static boolean isVipPurchased() {
        return get("billing_vip_purchased");
    }

    public static void setVipPurchased(boolean purchased) {
        put("billing_vip_purchased", purchased);
    }

    public static boolean isLifetime() {
        return isVipPurchased();
    }

    public static void setVpnPurchased(boolean purchased) {
        put("billing_vpn_purchased", purchased);
    }

    public static void setVpnPurchaseData(String data) {
        put("billing_vpn_purchase_data", data);
    }

    public static void setSubscribed(boolean subscribed) {
        put("billing_subscribed", subscribed);
    }

    public static void setPurchaseData(String data) {
        put("billing_purchase_data", data);
    }

    /** Paid for the VPN: a VPN plan, bought or restored; the no-ad product does not count. */
    public static boolean isVpnPremium() {
        return (isVip() && BillingProcessor.getInstance().getPurchaseData() != null)
                || get("billing_subscribed") || get("billing_vpn_purchased");
    }

    /** Paid for an offer: a restored product, a VPN plan or the lifetime no-ad product (what the offer screens ask). */
    public static boolean isPremium() {
        return isVip() || isVpnPremium() || isVipPurchased();
    }

    /** Paid for anything. */
    public static boolean isPurchased() {
        return isPremium() || isVipPurchased();
    }

    /** The purchase that identifies the user to the VPN backend; null when unpaid. */
    public static String getUserId() {
        if (storage == null) {
            return null;
        }
        String data = storage.getString("billing_purchase_data", null);
        return TextUtils.isEmpty(data) ? storage.getString("billing_vpn_purchase_data", null) : data;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId());
    }
}
