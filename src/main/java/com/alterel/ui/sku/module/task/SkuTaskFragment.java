/*
 * A headless fragment, added and removed by tag, that syncs the stored subscription state once
 * billing is ready. show adds an instance only if none with the same tag exists. onCreate
 * registers the fragment as the billing callback, and onResume asks for an asynchronous purchase
 * refresh. When onBillingReady fires, it copies the engine's purchase data into BillingManager if
 * the engine reports a subscription, and in every case it then removes itself through hide.
 */
package com.alterel.ui.sku.module.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alterel.ui.sku.manager.SkuManager;
import com.cmcm.locker.sdk.notificationhelper.impl.util.LogUtil;
import com.meditation.billing.BillingCallback;
import com.meditation.billing.BillingProcessor;
import com.meditation.billing.BillingManager;
import com.meditation.billing.bill.TransactionDetails;

public class SkuTaskFragment extends Fragment implements BillingCallback {

    /**
     * The class name doubles as the fragment tag, so show and hide look up the same instance.
     */
    private static final String TAG = SkuTaskFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkuManager.initBillingWithCallback(getActivity().getApplication(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SkuManager.refreshPurchasesAsync();
    }

    @Override
    public void onBillingReady() {
        BillingProcessor engine = BillingProcessor.getInstance();
        // When the engine is not subscribed, the values stored in BillingManager are left as they
        // were, and the fragment only removes itself.
        if (!engine.isSubscribed()) {
            hide(getActivity());
            return;
        }
        String sku = engine.getPurchaseData();
        LogUtil.log("SkuTaskFragment", "====>" + sku);
        // A subscribed engine that returns null purchase data is recorded as not subscribed, with
        // the stored purchase data cleared.
        if (sku != null) {
            BillingManager.setSubscribed(true);
            BillingManager.setPurchaseData(sku);
        } else {
            BillingManager.setSubscribed(false);
            BillingManager.setPurchaseData(null);
        }
        hide(getActivity());
        return;
    }

    @Override
    public void onPurchase(String sku, TransactionDetails details) {

    }

    @Override
    public void onBillingError(int billingResponse) {

    }

    public static void show(FragmentActivity activity) {

        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, but the change can be lost if that state is later restored.
            fragmentManager.beginTransaction().add(new SkuTaskFragment(), TAG).commitAllowingStateLoss();
        }
    }

    public static void hide(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

    }

}
