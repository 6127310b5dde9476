/*
 * Drives a subscription page. showPage sets the view's layout, shows a SKU list without prices and
 * starts billing with this presenter as its callback. When billing initializes, purchases are
 * restored, the VPN flag is synced from the billing processor, priced models are loaded and
 * sorted, and the list is posted to the view on the UI thread. Purchase callbacks update
 * BillingManager flags and report to the view. Callbacks check isDetached, because detachView
 * clears the view while billing can still call back.
 */
package com.alterel.ui.sku.module.pack;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.sku.manager.SkuManager;
import com.alterel.ui.sku.manager.SkuTextFormatter;
import com.alterel.vpn.VpnInitializer;
import com.ixvatra.security.runtime.InstallTimer;
import com.ixvatra.security.core.MoSecurityApplication;
import com.meditation.billing.BillingHandler;
import com.meditation.billing.BillingProcessor;
import com.meditation.billing.util.BillingLog;
import com.meditation.billing.BillingManager;
import com.meditation.billing.bill.Sku;
import com.meditation.billing.bill.SkuDetails;
import com.meditation.billing.bill.TransactionDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter for subscription page.
 */
public class SubscriptionPresenter<T extends SkuView> implements BillingHandler {

    /**
     * Set to null by detachView, which is why callbacks check isDetached before using it.
     */
    SkuView view;
    private boolean detached = false;
    /**
     * True from onBillingInitialized until detachView, and gates forwarding of activity results to
     * billing.
     */
    private boolean billingReady;

    public SubscriptionPresenter(SkuView view) {
        this.view = view;
    }

    public void showPage(Activity context) {
        context.setContentView(view.getLayoutResId());
        view.initViews();
        SkuManager.initBillingWithCallback(view.getApplication(), this);
        // The list shown here has null prices, and onBillingInitialized replaces it with priced
        // models.
        List<SkuModel> modelList = buildSkuList();
        view.showSkus(modelList);
    }

    // build sku model list based on vpn support.
    private List<SkuModel> buildSkuList() {
        List<SkuModel> models = new ArrayList<>();

        // The lifetime VIP entry is always offered, and the VPN yearly entry only on devices where
        // VPN is supported.
        SkuModel vipModel = new SkuModel(Sku.sub_vip_lifetime_noad, null);
        models.add(vipModel);

        if (VpnInitializer.isVpnSupported()) {
            SkuModel vipModel2 = new SkuModel(Sku.cmlite_vpn_yearly_nofree, null);
            models.add(vipModel2);
        }

        return models;
    }

    @Override
    public void onBillingError(int result) {
        if (isDetached()) {
            return;
        }
        // A null SKU with false tells the view the purchase failed without naming a product.
        view.onPurchaseResult(null, false);
    }

    @Override
    public void onProductPurchased(String sku, TransactionDetails details) {
        // An empty SKU takes the error path instead of being matched.
        if (TextUtils.isEmpty(sku)) {
            onBillingError(3);
            return;
        }
        boolean success = false;
        // Each known SKU sets its own BillingManager flag, and any other SKU leaves success false
        // and is reported as a failure.
        if (Sku.sub_vip_lifetime_noad.sku().equals(sku))
        {
            BillingManager.setVipPurchased(true);
            success = true;
        }

        if (Sku.cmlite_vpn_yearly_nofree.sku().equals(sku)) {

            // The purchase data is stored only when the whole chain is present, but the VPN flag
            // is set either way.
            if (details != null &&
                    details.purchaseInfo != null && details.purchaseInfo.purchaseData != null) {
                BillingManager.setVpnPurchaseData(details.purchaseInfo.purchaseData);
            }
            BillingManager.setVpnPurchased(true);

            success = true;
        }

        if (success) {
            if (!isDetached()) {
                view.onPurchaseResult(sku, true);
            }
        } else {
            if (!isDetached()) {
                view.onPurchaseResult(sku, false);
            }
        }
    }

    @Override
    public void onBillingInitialized() {
        // From here on handleActivityResult forwards results to billing.
        billingReady = true;
        SkuManager.restorePurchases();

        restorePurchaseState();

        // Restore, flag sync and loading happen even if the page is already gone, and only the
        // view update is skipped.
        List<SkuModel> modelList = loadSkuModels();
        if (isDetached()) {
            return;
        }
        // ShowSkusTask checks detachment again, since the page may detach before the posted task
        // runs.
        view.runOnUiThread(new ShowSkusTask(this, modelList));
    }

    boolean isDetached() {
        return view == null || detached;
    }

    /**
     * Copies the processor's stored VPN purchase data into BillingManager: non-null data marks VPN
     * purchased and stores it, null clears both, and any exception is printed and swallowed.
     */
    void restorePurchaseState() {
        try {
            BillingProcessor bp = BillingProcessor.getInstance();
            if (bp == null) {
                return;
            }

            String orderId = bp.getVpnPurchaseData();
            if (orderId != null) {
                BillingManager.setVpnPurchased(true);
                BillingManager.setVpnPurchaseData(orderId);
            } else {
                BillingManager.setVpnPurchased(false);
                BillingManager.setVpnPurchaseData(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBillingReady() {
    }

    private List<SkuModel> loadSkuModels() {
        List<SkuModel> modelList = new ArrayList<>();

        // A null answer from billing yields an empty list, which the view then shows.
        List<SkuDetails> details = BillingProcessor.getInstance().getSkuDetailsList(Sku.getAllFormalSku());

        if (details == null) {
            return modelList;
        }

        // Details are matched by product ID, and unknown IDs are ignored. As in buildSkuList, the
        // VPN entry is added only where VPN is supported.
        for (SkuDetails detail : details) {
            if (Sku.sub_vip_lifetime_noad.sku().equals(detail.productId)) {
                String priceString = SkuTextFormatter.formatPrice(detail);
                SkuModel model = new SkuModel(Sku.sub_vip_lifetime_noad, priceString);
                modelList.add(model);
            }

            if (Sku.cmlite_vpn_yearly_nofree.sku().equals(detail.productId)) {
                if (VpnInitializer.isVpnSupported()) {
                    String priceString = SkuTextFormatter.formatPrice(detail);
                    SkuModel model = new SkuModel(Sku.cmlite_vpn_yearly_nofree, priceString);
                    modelList.add(model);
                }
            }
        }

        // Sorting by type makes the order independent of the order billing returns details.
        Collections.sort(modelList, new SkuTypeComparator(this));

        return modelList;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false before initialization lets the caller handle the result itself.
        if (!billingReady) {
            return false;
        }
        return BillingProcessor.getCurrent().handleActivityResult(requestCode, resultCode, data);
    }

    public void detachView() {
        // Requests a purchase refresh, then clears the view and flags so later billing callbacks
        // do nothing.
        SkuManager.refreshPurchasesAsync();
        view = null;
        detached = true;
        billingReady = false;
    }

    public void subscribe(SkuModel model) {
        // A null model, or one without a SKU type, starts no purchase.
        if (model == null) {
            return;
        }

        Sku skuType = model.getSkuType();
        if (skuType == null) {
            return;
        }

        // When billing is not ready this only logs, and the subscribe attempt still goes ahead,
        // with any exception printed.
        if (!billingReady) {
            onBillingReady();
            BillingLog.log("Billing not initialized.");
        }

        try {
            if (view == null) {
                return;
            }
            BillingProcessor bp = BillingProcessor.getInstance();
            // The purchase starts from the view's activity, and its outcome reaches this presenter
            // through the BillingHandler callbacks.
            bp.subscribe(view.getActivity(),  skuType.sku());
            BillingLog.log("subscribe finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Test whether should show promo in sub page.
     * Shown when installed within a day, or when the current version code
     * is unknown or newer than 30160240.
     */
    public static boolean shouldShowPromo() {
        // Example: not installed within a day with a stored version code of 30160240 gives false,
        // while a code of 0 or 30160241 gives true.
        boolean installedWithInADay = InstallTimer.isInstalledWithinADay();
        if (installedWithInADay) {
            return true;
        }

        CmConfigPrefs p = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getAppContext());
        if (p.getAppVerCodeCurrent() != 0 && p.getAppVerCodeCurrent() <= 30160240) {
            return false;
        }

        return true;
    }

}
