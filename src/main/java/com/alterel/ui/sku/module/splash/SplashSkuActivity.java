/*
 * Full-screen offer for the lifetime VIP SKU. onCreate applies the themed layout, binds the price
 * carried by the intent, wires clicks and starts billing with the activity as callback. Once
 * billing initializes, SKU details are loaded from billing and the prices are rebound on the UI
 * thread with a fade-in. The close and switch controls and the back key each report an event and
 * call exit, and a purchase that leaves VIP marked purchased calls exit too.
 */
package com.alterel.ui.sku.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.main.MainActivity;
import com.alterel.ui.sku.report.SkuVipReport;
import com.alterel.ui.sku.manager.SkuManager;
import com.alterel.ui.sku.manager.SkuTextFormatter;
import com.alterel.ui.sku.manager.SkuViewStyler;
import com.cmcm.lite.R;
import com.meditation.billing.BillingHandler;
import com.meditation.billing.BillingProcessor;
import com.meditation.billing.util.BillingLog;
import com.meditation.billing.BillingManager;
import com.meditation.billing.bill.Sku;
import com.meditation.billing.bill.SkuDetails;
import com.meditation.billing.bill.TransactionDetails;

import java.text.DecimalFormat;

public class SplashSkuActivity extends GATrackedBaseActivity implements View.OnClickListener,
        BillingHandler {

    private TextView skuPriceText;
    private TextView skuButton;

    private TextView unitText;
    private TextView switchText;
    private ImageView closeIcon;

    /**
     * Intent extra holding a parcelled SkuDetails, read by bindPrices whenever it is present.
     */
    private static String skuDetailsExtraKey = "extras_skuDetails";
    /**
     * Null details make formatSkuPrice return an empty string, so the price shows blank.
     */
    private SkuDetails skuDetails;

    // Report click Extra info.
    private int where;
    /**
     * Set in the billing callback and read when the buy button is clicked, so it is volatile.
     */
    private volatile boolean purchasing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupView();

        // Binds without animation first, and PriceAnimRunnable rebinds with the fade once billing
        // is ready.
        bindPrices(false);

        // Must follow bindPrices, which looks up the views wired here.
        bindClicks();

        SkuManager.initBillingWithCallback (getApplication(), this);
        reportEvent(1);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Replaces the stored intent so reportEvent and bindPrices read the new extras.
        setIntent(newIntent);

        reportEvent(1);
    }

    /**
     * Reads the source from the intent on every call, defaulting to 1, and stores it in where so
     * exit and the billing reports use the latest value.
     */
    private void reportEvent(int status) {
        where = getIntent().getIntExtra("extras_where", 1);
        SkuVipReport.reportVip(where, status, 0);
    }

    private void setupView() {
        SkuViewStyler skuViewStyler = new SkuViewStyler();

        // bindPrices looks views up by ID afterwards, which works only once this layout is the
        // activity's content.
        View rootView = LayoutInflater.from(this).
                inflate(R.layout.activity_subscription, null);

        skuViewStyler.applyTheme(this, rootView);

    }

    /**
     * The intent extra is re-read on each call, so when present it overrides details loaded from
     * billing. A failed read returns before any view is touched.
     */
    void bindPrices(boolean anim) {
        try {
            if (getIntent().hasExtra(skuDetailsExtraKey)) {
                skuDetails = getIntent().getParcelableExtra(skuDetailsExtraKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String price = formatSkuPrice(skuDetails);
        String unit = buildPriceText(price);

        unitText = (TextView) findViewById(R.id.sub_sku_unit);
        skuPriceText = (TextView) findViewById(R.id.sub_sku);
        switchText = (TextView) findViewById(R.id.sub_bottom_switchtext);
        skuButton = (TextView) findViewById(R.id.sub_botton_sku);
        closeIcon = (ImageView) findViewById(R.id.sub_close_iv);

        unitText.setText(unit);
        skuPriceText.setText(SkuTextFormatter.buildPriceSpan(this, price));

        if (!anim) {
            return;
        }

        // The price views' parent fades in from fully transparent over 500 ms.
        View scrollView = (View) unitText.getParent();
        scrollView.setAlpha(0.0f);
        scrollView.animate().alpha(1).setDuration(500).start();
    }

    private String buildPriceText(String price) {
        return SkuTextFormatter.extractPricePrefix(skuDetails, price);
    }

    /*
     * 得到用户价格
     */
    public static String formatSkuPrice(SkuDetails details) {
        if (details != null) {
            DecimalFormat format = new DecimalFormat("#.##");

            String price = format.format(details.priceValue.doubleValue() / 1.0d);
            try {
                String priceString = BillingProcessor.getInstance().formatPrice("", Double.parseDouble(price));
                return priceString;
            } catch (Exception e) {
            }
            return price;
        }
        return "";
    }

    private void bindClicks() {
        ViewGroup skuContainer = (ViewGroup) skuButton.getParent();

        switchText.setOnClickListener(this);
        skuContainer.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the wrapper ID and the button ID start a purchase, because the listener is set on
        // the button's parent.
        switch (v.getId()) {
            case R.id.sub_bottom_switchtext:
                // 切换至免费
                reportEvent(3);
                exit();
                break;

            case R.id.sub_botton_sku_wrapper:
            case R.id.sub_botton_sku:
                reportEvent(2);
                startPurchase();
                break;
            case R.id.sub_close_iv:
                reportEvent(4);
                exit();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Alert "exit" stat
            reportEvent(5);
            exit();
            // super is skipped, so the default back handling does not run after exit.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void startPurchase() {
        if (skuDetails == null) {
            BillingLog.log("Billing not initialized.");
        }

        // The lifetime VIP SKU is bought even when details have not loaded, and the null check
        // above only logs.
        purchase(Sku.sub_vip_lifetime_noad.sku());
    }

    public void purchase(String sku) {
        // Before billing initializes this only logs, and the subscribe call is still attempted,
        // with any exception printed.
        if (!purchasing) {
            ensureBilling();
            BillingLog.log("Billing not initialized.");
        }
        try {
            BillingProcessor bp = BillingProcessor.getInstance();
            bp.subscribe(SplashSkuActivity.this, sku);
            BillingLog.log("subscribe finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 根据来源按钮点击时的来源，做来源统计的标记
     *
     * @param where
     */
    public static void start(Activity context, int where) {
        Intent intent = buildIntent(context);
        intent.putExtra("extras_where", where);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, SplashSkuActivity.class);
        // CLEAR_TOP removes activities above an existing instance of this page in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkuManager.refreshPurchasesAsync();
    }

    private void exit() {
        // When opened from source 2, the main screen is not opened and the page just closes.
        if (where != 2) {
            MainActivity.start(this, 6);
        }

        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the result first, and results it does not handle go to the default
        // handling.
        boolean processed = BillingProcessor.getCurrent().handleActivityResult(requestCode, resultCode, data);
        if (!processed) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBillingError(int result) {
        BillingLog.log(String.format("pay error: %d", result));
        // Errors are only logged and reported, and the page stays open.
        SkuVipReport.reportVip(where, 127, 2);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        SkuVipReport.reportVip(where, 127, 1);

        if (Sku.sub_vip_lifetime_noad.sku().equals(productId)) {
            BillingManager.setVipPurchased(true);
        }

        // Checks the stored flag rather than this product, so an earlier VIP purchase also closes
        // the page.
        if (BillingManager.isVipPurchased()) {
            exit();
        }
    }

    @Override
    public void onBillingInitialized() {
        // Set before the restore so purchase stops logging the not-initialized message.
        purchasing = true;
        SkuManager.restorePurchases();

        loadSkuDetails();
        // Rebinding touches views, so it is posted to the UI thread.
        runOnUiThread(new PriceAnimRunnable(this));
    }

    private void loadSkuDetails() {
        BillingProcessor bp = BillingProcessor.getInstance();
        skuDetails = bp.getSkuDetails(Sku.sub_vip_lifetime_noad.sku());
    }

    private void ensureBilling() {
    }

}
