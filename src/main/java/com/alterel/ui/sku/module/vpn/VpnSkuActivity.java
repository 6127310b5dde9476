/*
 * Subscription screen that shows a text banner header and a list of purchasable VPN plans, and
 * delegates billing to an AudioProtectChecker. onCreate sets the layout through the checker and
 * starts it, which adds the banner header. onResume creates and binds the list adapter once, and
 * the checker later fills it through showItems. Tapping a plan row reads the position stored in
 * the row's tag, reports the tap and asks the checker to subscribe. Results arrive in
 * onSubscribeResult, which reports them and closes the screen on success.
 */
package com.alterel.ui.sku.module.vpn;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.main.MainActivity;
import com.alterel.ui.sku.manager.SkuTextFormatter;
import com.alterel.ui.sku.report.VipProReport;
import com.cmcm.lite.R;
import com.cmcm.locker.sdk.notificationhelper.impl.util.LogUtil;
import com.meditation.billing.bill.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class VpnSkuActivity extends GATrackedBaseActivity
        implements View.OnClickListener, AnimationUpdateListener {

    /**
     * Entrance code read from the _from extra; a value of 4 makes leaving the screen open
     * MainActivity first.
     */
    public byte from;
    /**
     * Value of the _vpn extra, passed on to the reports.
     */
    public byte vpn;
    private ListView listView;

    private VpnSkuActivity.SkuItemBaseAdapter adapter;
    private AudioProtectChecker checker;

    /**
     * Both entry points build their intent through baseIntent, so the extras and the clear-top
     * flag match; start launches the screen directly, while createIntent leaves launching to the
     * caller.
     */
    public static void start(Context context, byte from, byte vpn) {
        Intent intent = baseIntent(context);
        intent.putExtra("_from", from);
        intent.putExtra("_vpn", vpn);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, byte from, byte vpn) {
        Intent intent = baseIntent(context);
        intent.putExtra("_from", from);
        intent.putExtra("_vpn", vpn);
        return intent;
    }

    private static Intent baseIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VpnSkuActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing instance of
        // this screen in the task instead of piling another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checker has to set the content view before any findViewById call. start then
        // inflates the banner into the list, so the header is added before onResume binds the
        // adapter.
        checker = new AudioProtectChecker(this);
        checker.bindContent(this, savedInstanceState);
        checker.start();
        // A missing extra defaults to 0.
        from = getIntent().getByteExtra("_from", (byte) 0);
        vpn = getIntent().getByteExtra("_vpn", (byte) 0);
        bindCloseButton();
        // Reports the opening event with op code 1, passing vpn as the entrance and from as the
        // source.
        VipProReport.create().setEntrance(vpn).setFrom(from).setOp((byte) 1).report();
    }

    private void bindCloseButton() {
        View view = findViewById(R.id.sku_close_btn_iv);
        view.setOnClickListener(new DownloadMatcher(this));
    }

    final void openMainIfNeeded() {
        if (from != 4)
            return;
        MainActivity.start(this, 6);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // A back press opens the main screen when the entrance code is 4, reports op code 4 and
        // finishes the screen itself.
        openMainIfNeeded();
        VipProReport.create().setEntrance(from).setFrom(vpn).setOp((byte) 4).report();
        finish();
        return false;
    }

    @Override
    public void showTextBanner(VpnModel model) {
        // The container is the ListView that getContainer found. The header is inflated against it
        // to get layout params but is not attached yet; it is attached below as a ListView header,
        // or at index 0 for any other container.
        ViewGroup container = getContainer();
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.item_vpn_header, container, false);
        ViewGroup textBanner = (ViewGroup) header.findViewById(R.id.sku_header_textbanner);

        int[] ids = model.getTextBannerRes();

        if (ids != null) {
            // One text row is inflated per banner string id, in array order; a null array leaves
            // the banner empty.
            for (int resId = 0; resId < ids.length; resId++) {
                View itemView = inflater.inflate(R.layout.item_sku_textview, textBanner, false);
                TextView textView = (TextView) itemView.findViewById(R.id.sub_item_textview);
                textView.setText(ids[resId]);
                textBanner.addView(itemView);
            }
        }

        if (container instanceof ListView) {
            ((ListView) container).addHeaderView(header);
        } else {
            container.addView(header, 0);
        }
    }

    @Override
    public void showItems(List<VpnItemModel> items) {
        LogUtil.log("SkuDetails", "===>" + items);
        // Items that arrive before onResume has created the adapter are dropped, because adapter
        // is still null at that point.
        if (items == null || adapter == null) {
            return;
        }
        adapter.setItems(items);
    }

    @Override
    public void onSubscribeResult(String sku, boolean result) {
        // Only a success closes the screen, posted to the UI thread through UnusedTimeMatcher.
        // Both outcomes are reported, with status 1 for success and 2 for failure.
        if (result) {
            runOnUiThread(new UnusedTimeMatcher(this));
        }

        // sku is null when this call comes from the checker's onBillingError.
        byte skuCode = VipProReport.codeOf(sku);
        byte status = (byte) (result ? 1 : 2);
        new VipProReport()
                .setFrom(from)
                .setSku(skuCode)
                .setResult(status)
                .report();
    }

    /**
     * List adapter with two row layouts, chosen by item type. It copies the given items into its
     * own list, so later changes to the caller's list do not affect it.
     */
    public static class SkuItemBaseAdapter extends BaseAdapter {

        private List<VpnItemModel> items = new ArrayList<>();
        private final View.OnClickListener clickListener;

        @Override
        public Object getItem(int position) {
            return getModel(position);
        }

        public SkuItemBaseAdapter(List<VpnItemModel> items, View.OnClickListener listener) {
            if (items != null) {
                this.items.addAll(items);
            }
            this.clickListener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null for an out-of-range position rather than throwing.
         */
        public VpnItemModel getModel(int position) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Out-of-range positions fall back to the yearly type, 0.
            if (position >= 0 && position < items.size()) {
                return items.get(position).getType();
            }
            return VpnModel.TYPE_VPN_VIP_YEAR;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs every view type to lie in 0 to count-1; the item types are 0 and 1,
            // so a count of two covers them.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int count = getCount();
            // Logs a start when the first row is built and an end when the last one is; with a
            // single item, both logs come from the same call.
            if (position == 0 && count > 0) {
                logStartUpdate();
            }

            View view = createItemView(position, convertView, parent);

            if (position == count - 1 && count > 0) {
                logEndUpdate();
            }

            return view;
        }

        /**
         * A recycled convertView is reused as given, because ListView only passes back views of
         * the same view type, so a yearly row never receives the monthly layout. The fade-in runs
         * only on freshly inflated rows.
         */
        private View createItemView(int position, View convertView, ViewGroup parent) {
            boolean newInflate = false;
            Context context = parent.getContext();
            int viewType = getItemViewType(position);
            VpnItemModel model = getModel(position);

            if (viewType == VpnModel.TYPE_VPN_VIP_YEAR) {
                if (convertView == null) {
                    newInflate = true;
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_new_pay_item, parent, false);
                }
                String price = SkuTextFormatter.formatPriceWithUnit(model.getSkuDetails(), convertView.getContext());
                ((TextView) convertView.findViewById(R.id.tv_money)).setText(price);
                // The discount flag is hidden on every yearly row, including recycled ones.
                convertView.findViewById(R.id.sku_discount_flag_rl).setVisibility(View.GONE);
                View itemVIew = convertView.findViewById(R.id.ll_pay_container);
                // The row's position is stored as its tag, and VpnSkuActivity.onClick reads it
                // back to find the model.
                itemVIew.setTag(position);
                itemVIew.setOnClickListener(clickListener);
                if (newInflate) {
                    ObjectAnimator.ofFloat(convertView, "alpha", 0.5f, 0.85f, 1.0f).setDuration(500).start();
                }
                return convertView;
            }

            if (viewType == VpnModel.TYPE_VPN_VIP_MONTH) {

                if (convertView == null) {
                    newInflate = true;
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_new_pay_white_item, parent, false);
                }

                ((TextView) convertView.findViewById(R.id.tv_money))
                        .setText(SkuTextFormatter.formatPriceWithUnit(model.getSkuDetails(), convertView.getContext()));
                View itemView = convertView.findViewById(R.id.ll_pay_container);
                itemView.setTag(position);
                itemView.setOnClickListener(clickListener);

                if (newInflate) {
                    ObjectAnimator.ofFloat(convertView, "alpha", 0.5f, 0.85f, 1.0f).setDuration(500).start();
                }
                return convertView;

            }

            // Any type other than yearly or monthly gets an empty placeholder view.
            return new View(parent.getContext());
        }

        /**
         * Replaces the contents in place and notifies the list; passing null clears all rows.
         */
        public void setItems(List<VpnItemModel> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        private void logStartUpdate() {
            LogUtil.log("Vpn-Sku", "startUpdate");
        }

        private void logEndUpdate() {
            LogUtil.log("Vpn-Sku", "endUpdate");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created once, on the first resume, with no items; later resumes keep it
        // along with any items it already holds.
        if (adapter == null) {
            adapter = new SkuItemBaseAdapter(null, this);
            bindAdapter(adapter);
        }
        checker.onResume();
    }

    private void bindAdapter(BaseAdapter adapter) {
        ViewGroup container = getContainer();
        // The adapter is bound only when the container is a ListView.
        if (container instanceof ListView) {
            ((ListView) container).setAdapter(adapter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        checker.onStop();
    }

    private ViewGroup getContainer() {
        if (listView == null) {
            // The list view is looked up once and then cached.
            listView = (ListView) findViewById(R.id.sku_container_listview);
        }
        return listView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        // Only views tagged with a position react; untagged views, or views tagged with anything
        // other than an Integer, are ignored.
        if (tag instanceof Integer || tag.getClass() == int.class) {
            int position = (Integer) tag;
            if (adapter == null) {
                return;
            }
            // model is null for a stale position. In that case the getSkuDetails failure is caught
            // below, and subscribe returns early on a null model.
            VpnItemModel model = adapter.getModel(position);
            LogUtil.log("SKU", "----->" + model);
            try {
                SkuDetails details = model.getSkuDetails();
                if(details!=null){
                    byte code = VipProReport.codeOf(details.productId);
                    // Reports the tap with op code 2 before the purchase flow starts.
                    new VipProReport().setOp((byte) 2).setSku(code).setFrom(from).report();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            checker.subscribe(model);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing drops the checker's reference to this activity, so late billing callbacks no
        // longer reach it.
        checker.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the checker does not handle, including every result that arrives before billing
        // is ready or after release, go to the default handling.
        if (!checker.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vpn_sku;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
