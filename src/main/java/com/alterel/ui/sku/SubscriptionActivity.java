/*
 * Shows a subscription offer screen and runs its purchase flow. The layout helper builds the
 * views, then bindSkuDetails fills the title and price from a SkuDetails passed in the intent.
 * Billing setup starts through SkuManager with this activity as the BillingHandler. When billing
 * is ready, the activity fetches the subscription details and rebinds the views on the UI thread
 * with a fade. Clicks and back presses report an action code to SkuVipReport, then either start a
 * purchase or leave for MainActivity. Purchase results come back through onActivityResult, which
 * hands them to BillingProcessor, whose callbacks report, set the VIP flag and exit.
 */
package com.alterel.ui.sku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.main.MainActivity;
import com.alterel.ui.sku.manager.SkuManager;
import com.alterel.ui.sku.report.SkuVipReport;
import com.cmcm.lite.R;
import com.meditation.billing.BillingHandler;
import com.meditation.billing.BillingManager;
import com.meditation.billing.bill.Sku;
import com.meditation.billing.bill.SkuDetails;
import com.meditation.billing.bill.TransactionDetails;
import com.meditation.billing.util.BillingLog;
import com.meditation.billing.BillingProcessor;

import java.text.DecimalFormat;

public class SubscriptionActivity extends GATrackedBaseActivity implements View.OnClickListener, BillingHandler {
    /**
     * Key for an optional parcelable SkuDetails that the caller may put in the intent; it is read
     * on every bind.
     */
    private static String SKU_DETAILS_EXTRA = "extras_skuDetails";

    private TextView trialView;
    private Button buyButton;
    private ImageView closeView;
    private TextView priceView;
    private TextView titleView;

    private SkuDetails skuDetails;
    /**
     * Volatile because onBillingInitialized writes it off the UI path (it posts its view work with
     * runOnUiThread), while purchaseSku reads it on click.
     */
    private volatile boolean billingReady = false;
    /**
     * Copied from extras_where on every reportAction; exitToMain uses it to decide whether to open
     * MainActivity.
     */
    private int source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindSkuDetails(false);
        setClickListeners();

        // Billing setup starts only after the views are bound and the listeners are set, so the
        // later callbacks find those fields assigned.
        SkuManager.initBillingWithCallback(getApplication(), this);
        reportAction(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets reportAction read the new extras_where; launch sets
        // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance can receive the intent here.
        setIntent(intent);
        reportAction(1);
    }

    /**
     * Reads extras_where again from the current intent each time, with 1 as the default, and
     * reports with a third argument of 0; the billing callbacks pass 1 on purchase and 2 on error.
     */
    private void reportAction(int action) {
        Intent intent = getIntent();
        source = intent.getIntExtra("extras_where", 1 );
        SkuVipReport.reportVip(source, action, 0);
    }

    private void initView() {
        SubscriptionLayoutHelper layoutManager = new SubscriptionLayoutHelper();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.activity_subscription_continue, null);
        layoutManager.setup(this, layout);
    }

    /**
     * When effect is true, the title's parent view fades from alpha 0 to 1 over 500 ms. If reading
     * the extra throws, the method returns before any view is looked up.
     */
    private void bindSkuDetails(boolean effect) {
        try {
            Intent intent = getIntent();
            if (intent.hasExtra(SKU_DETAILS_EXTRA)) {
                // When the extra is absent, skuDetails keeps its current value, so the rebind
                // after billing setup shows the fetched details.
                skuDetails = intent.getParcelableExtra(SKU_DETAILS_EXTRA);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Format PriceText
        String priceText = formatPrice(skuDetails);

        // Format Title Text
        String titleText = getTitleText(priceText);

        titleView = (TextView) findViewById(R.id.s_title);
        priceView = (TextView) findViewById(R.id.s_price);
        trialView = (TextView) findViewById(R.id.s_trial);
        buyButton = (Button) findViewById(R.id.s_button);
        closeView = (ImageView) findViewById(R.id.s_close);

        titleView.setText(titleText);
        priceView.setText(highlightPrice(priceText));
        if (effect) {
            View parent = (View) titleView.getParent();
            parent.setAlpha(0);
            parent.animate().alpha(1).setDuration(500).start();
        }
    }

    /**
     * 去除标题中的价格拼接为标准文本
     */
    private String getTitleText(String priceText) {
        // Returns the part of skuDetails.priceText that comes before the first match of the
        // formatted price. For example, "Lifetime $9.99" with price "$9.99" gives "Lifetime ". The
        // result is empty when there are no details or no match.
        String titleText = "";

        if (skuDetails != null && skuDetails.priceText != null) {
            if (skuDetails.priceText.contains(priceText)) {
                int index = skuDetails.priceText.indexOf(priceText);
                titleText = skuDetails.priceText.substring(0, index);
            }
        }
        return titleText;
    }

    /**
     * Rounds priceValue to at most two decimals, so 9.999 becomes "10" and 4.5 becomes "4.5". It
     * then asks BillingProcessor to format that number with an empty first argument. If parsing or
     * formatting throws, the bare number string is returned; null details give "".
     */
    public static String formatPrice(SkuDetails skuDetails) {
        String priceText = "";
        if (skuDetails != null) {
            final double SKU_GOOGLE_CUT = 1.00;
            // Dividing by 1.00 leaves the value unchanged.
            double saledPrice = skuDetails.priceValue.doubleValue() / SKU_GOOGLE_CUT;
            DecimalFormat df = new DecimalFormat("#.##");
            priceText = df.format(saledPrice);

            try {
                String price = BillingProcessor.getInstance().formatPrice("", Double.parseDouble(priceText));
                return price;
            } catch (Exception priceEx) {

            }
        }
        return priceText;
    }

    private void setClickListeners() {
        trialView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * 格式化价格
     */
    private CharSequence highlightPrice(String priceText) {
        // Stops at the first '.': the part before it gets 120sp, the dot and the digits after it
        // get 70sp, and the whole text is bold italic. So "9.99" shows a large "9" and a smaller
        // ".99". Text with no dot is returned with no spans.
        float priceSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 120, getResources().getDisplayMetrics());
        float sign = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 70, getResources().getDisplayMetrics());

        SpannableStringBuilder ssb = new SpannableStringBuilder(priceText);
        for (int i = 0; i < priceText.length(); i++) {
            if (ssb.charAt(i) == '.') {
                ssb.setSpan(new AbsoluteSizeSpan((int)priceSize), 0, i,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan((int)sign), i, priceText.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, priceText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }
        return ssb;
    }

    @Override
    public void onClick(View v) {
        // Action codes reported: 2 for buy, 3 for trial, 4 for close; back press uses 5.
        switch (v.getId()) {
            case R.id.s_button:
                reportAction(2);
                startPurchase();
                break;
            case R.id.s_close:
                reportAction(4);
                exitToMain();
                break;
            case R.id.s_trial:
                reportAction(3);
                exitToMain();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        reportAction(5);
        exitToMain();
        // exitToMain has already called finish before the default back handling runs.
        super.onBackPressed();
    }

    private void startPurchase() {
        if (skuDetails == null) {
            BillingLog.log("Billing not initialized.");
        }
        // Always buys the lifetime no-ad SKU, whatever skuDetails holds; the null check only
        // writes a log.
        purchaseSku(Sku.sub_vip_lifetime_noad.sku());
    }

    public void purchaseSku(String productId) {
        if (!billingReady) {
            prepareBilling();

            BillingLog.log("Billing not initialized.");
        }
        try {
            // Any exception from subscribe is printed and swallowed.
            BillingProcessor.getInstance().subscribe(this, productId);
            BillingLog.log("subscribe finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(Activity activity, int from) {
        Intent intent = createIntent(activity);
        // reportAction later reads this value as the source code.
        intent.putExtra("extras_where", from);
        activity.startActivity(intent);
    }

    private static Intent createIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SubscriptionActivity.class);
        // Clears any activities above an existing instance of this screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Starts a background purchase refresh every time the screen is destroyed, whatever the
        // outcome.
        SkuManager.refreshPurchasesAsync();
    }

    private void exitToMain() {
        // When the source is 2, MainActivity is not opened; any other source opens it with 17
        // before finishing.
        if (source != 2) {
            MainActivity.start(this, 17);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BillingProcessor gets the result first; only results it does not handle go to super.
        if (!BillingProcessor.getCurrent().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBillingError(int error) {
        BillingLog.log(String.format("pay error: %d", error));
        SkuVipReport.reportVip(source, 0x7f, 2);
    }

    @Override
    public void onProductPurchased(String sku, TransactionDetails details) {
        SkuVipReport.reportVip(source, 0x7f,1);
        // Only the lifetime no-ad SKU sets the VIP flag, but the screen exits whenever
        // BillingManager reports a purchase.
        if (Sku.sub_vip_lifetime_noad.sku().equals(sku)) {
            BillingManager.setVipPurchased(true);
        }
        if (BillingManager.isPurchased()) {
            exitToMain();
        }
    }

    @Override
    public void onBillingInitialized() {
        // The ready flag is set before restore and fetch, so purchaseSku sees billing as ready
        // from this point.
        billingReady = true;
        SkuManager.restorePurchases();
        fetchSkuDetails();
        // View work is posted to the UI thread and rebinds with the fade effect, using the freshly
        // fetched details unless the intent carries its own.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindSkuDetails(true);
            }
        });
    }

    private void fetchSkuDetails() {
        skuDetails = BillingProcessor.getInstance().getSubscriptionDetails(Sku.sub_vip_lifetime_noad.sku());
    }

    private void prepareBilling() {

    }
}
