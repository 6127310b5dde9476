/*
 * Drives the subscription screen's billing flow for a view that implements
 * AnimationUpdateListener. start builds the banner model and registers this object as the billing
 * callback. onBillingReady then restores purchases, builds the sorted yearly and monthly item list
 * and posts it to the view on the UI thread. subscribe launches a purchase for the chosen item,
 * and onPurchase or onBillingError report the outcome back to the view. release drops the view and
 * sets released, after which the guarded callbacks no longer reach the view.
 */
package com.alterel.ui.sku.module.vpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.ui.sku.manager.SkuManager;
import com.meditation.billing.BillingCallback;
import com.meditation.billing.BillingProcessor;
import com.meditation.billing.util.BillingLog;
import com.meditation.billing.BillingManager;
import com.meditation.billing.bill.Sku;
import com.meditation.billing.bill.SkuDetails;
import com.meditation.billing.bill.TransactionDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioProtectChecker<T extends AnimationUpdateListener> implements BillingCallback  {

    private VpnModel model;
    /**
     * Declared volatile so that a write made on whichever thread runs onBillingReady is visible to
     * subscribe and handleActivityResult.
     */
    private volatile boolean initialized = false;
    private boolean released = false;

    T view;

    public AudioProtectChecker(T view) {
        this.view = view;
    }

    public void bindContent(Activity activity,Bundle savedInstanceState) {
        activity.setContentView(view.getLayoutId());
    }

    public void start() {
        model = new VpnModel();
        view.showTextBanner(model);
        SkuManager.initBillingWithCallback(view.getApplication(), this);
    }

    @Override
    public void onBillingReady() {
        initialized = true;
        SkuManager.restorePurchases();
        // The items are built before the availability check, so restorePurchases and the SKU query
        // still run after release; only the view update is skipped.
        final List<VpnItemModel> items = buildItems();

        if (isUnavailable()) {
            return;
        }
        // The list is handed over through ProcessSizeMatcher, which checks availability again on
        // the UI thread because release may happen before the posted task runs.
        view.runOnUiThread(new ProcessSizeMatcher(this, items));
    }

    public void subscribe(VpnItemModel vpnItemModel) {
        if (vpnItemModel == null) {
            return;
        }
        SkuDetails skuDetails = vpnItemModel.getSkuDetails();

        if(skuDetails == null){
            return;
        }

        if (!initialized) {
            prepare();
            BillingLog.log("Billing not initialized.");
        }
        // Any exception from the billing library is printed and swallowed, so in that case the
        // view gets no result callback.
        try {
            if (isUnavailable()) {
                return;
            }
            BillingProcessor.getInstance().subscribe(view.getActivity(), skuDetails.productId);
            BillingLog.log("subscribe finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<VpnItemModel> buildItems() {
        List<VpnItemModel> items = new ArrayList<>();
        // Queries all formal SKUs but keeps only the yearly and monthly no-free products; a null
        // query result gives an empty list.
        List<SkuDetails> skuDetails = BillingProcessor.getInstance().getSkuDetails(Sku.getAllFormalSku());
        if (skuDetails != null) {
            for (SkuDetails details : skuDetails) {
                if (Sku.cmlite_vpn_yearly_nofree.sku().equals(details.productId)) {
                    items.add(new VpnItemModel(VpnModel.TYPE_VPN_VIP_YEAR, details));
                }
                if (Sku.cmlite_vpn_monthly_nofree.sku().equals(details.productId)) {
                    items.add(new VpnItemModel(VpnModel.TYPE_VPN_VIP_MONTH, details));
                }
            }
        }
        Collections.sort(items, new AccountMatcher(this));
        return items;
    }

    @Override
    public void onBillingError(int billingResponse) {

        if (isUnavailable()) {
            return;
        }

        view.onSubscribeResult(null, false);
    }

    boolean isUnavailable() {
        return view == null || released;
    }

    @Override
    public void onPurchase(String item, TransactionDetails purchase) {
        if (TextUtils.isEmpty(item)) {
            // An empty product id is treated as a billing error with response code 3, which ends
            // in onSubscribeResult(null, false) if the view is still available.
            onBillingError(3);
            return;
        }

        // Only the monthly or yearly no-free SKU counts as a successful subscription; any other
        // product is reported to the view as a failure.
        boolean summit = Sku.cmlite_vpn_monthly_nofree.sku().equals(item);
        summit |= Sku.cmlite_vpn_yearly_nofree.sku().equals(item);

        if (summit) {
            // The subscribed flag is stored even when the purchase data is missing, and in that
            // case the purchase data stored earlier is kept.
            if (purchase != null && purchase.purchaseInfo != null && purchase.purchaseInfo.purchaseData != null) {
                BillingManager.setPurchaseData(purchase.purchaseInfo.purchaseData);
            }
            BillingManager.setSubscribed(true);
            if (isUnavailable()) {
                return;
            }
            view.onSubscribeResult(item, true);
        } else {
            if (isUnavailable()) {
                return;
            }
            view.onSubscribeResult(item, false);
        }
    }

    private void prepare() {
    }

    /**
     * After this, isUnavailable returns true, so a pending ProcessSizeMatcher or any later billing
     * callback leaves the view alone; a final purchase refresh is still requested.
     */
    public void release() {
        SkuManager.refreshPurchasesAsync();
        model = null;
        view = null;
        released = true;
        initialized = false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false before billing is ready or after release, so the activity falls back to
        // its default result handling.
        if (!initialized) {
            return false;
        }

        if (isUnavailable()) {
            return false;
        }
        boolean result = BillingProcessor.getCurrent().handleActivityResult(requestCode, resultCode, data);
        return result;
    }

    public void onResume() {

    }

    public void onStop() {

    }


}
