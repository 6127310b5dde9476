/*
 * Purchase screen that shows SKU cards in a ViewPager and lets the user buy the card in view.
 * onCreate builds a SubscriptionPresenter and lets it show the page, and the SkuView callbacks are
 * implemented here. With more than one SKU, the adapter reports Integer.MAX_VALUE pages and maps
 * each position to an SKU by modulo; indicator, report and purchase code reduce positions the same
 * way. LoopHelper auto-advances the pager from onResume until onStop, a touch or a purchase
 * attempt. The pay button and a card tap both subscribe after a premium check that may send the
 * user to the main screen instead.
 */
package com.alterel.ui.sku.module.pack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.main.MainActivity;
import com.alterel.ui.sku.report.GuideFirstReport;
import com.alterel.util.DeviceInfo;
import com.alterel.vpn.VpnInitializer;
import com.cmcm.lite.R;
import com.meditation.billing.BillingManager;

import java.util.ArrayList;
import java.util.List;

public class SplashMultipleSkuActivity extends GATrackedBaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener,
        OnItemClickListener, SkuView {

    /**
     * CLEAR_TOP closes any activities above an existing instance of this screen in the task; the
     * caller's origin code travels in "_from_where".
     */
    public static void launch(Activity activity, int from) {
        Intent intent = createIntent(activity);
        intent.putExtra("_from_where", from);
        activity.startActivity(intent);
    }

    private static Intent createIntent(Activity activity) {

        Intent intent = new Intent();
        intent.setClass(activity, SplashMultipleSkuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Stays null until the first showSkus call creates it.
     */
    private SkuPagerAdapter skuAdapter = null;
    ViewPager banner = null;

    private ImageView[] indicators = null;
    private TextView priceView = null;
    /**
     * Bit 1 records that an odd page has been reported and bit 16 that an even page has, so each
     * is reported once per activity.
     */
    private int shownFlags = 0;

    private SubscriptionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        presenter = new SubscriptionPresenter<>(this);
        presenter.showPage(this);
    }

    /**
     * Each lookup is dereferenced without a null check, so the layout from getLayoutResId must
     * already be set and must contain all these ids.
     */
    @Override
    public void initViews() {
        View closeBtn = findViewById(R.id.splash_close_iv);
        closeBtn.setOnClickListener(this);

        View payBtn = findViewById(R.id.ll_pay_btn_wrapper);
        payBtn.setOnClickListener(this);

        View viewToHide = findViewById(R.id.splash_goto_basic);
        viewToHide.setOnClickListener(this);

        priceView = findViewById(R.id.tv_money);

        ImageView indicator0 = findViewById(R.id.splash_indictor_left);
        ImageView indicator1 = findViewById(R.id.splash_indictor_right);
        indicators = new ImageView[]{indicator0, indicator1};

        banner = findViewById(R.id.splash_content_banner);
        // Keeps up to two pages on each side of the current one, so both cards of a two-SKU list
        // stay built.
        banner.setOffscreenPageLimit(2);

        banner.setPageMargin(DeviceInfo.dpToPx(this, 16.0f));
        banner.addOnPageChangeListener(this);
        banner.setOnTouchListener(this);

        ShineAnimator.startShine(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash_newuser_sku;
    }

    @Override
    public void showSkus(List<SkuModel> list) {
        if (banner == null) {
            return;
        }

        if (skuAdapter == null) {
            skuAdapter = new SkuPagerAdapter(list, this);
            banner.setAdapter(skuAdapter);
        } else {
            skuAdapter.setItems(list);
            skuAdapter.notifyDataSetChanged();
        }

        // With two SKUs, the jump lands on 10, and 10 % 2 = 0 is still the first SKU. The item
        // change fires onPageSelected, which does the pulse and the first-shown report, so the
        // else branch covers only the other cases.
        final boolean zeroItem = skuAdapter.size() > 1 && banner.getCurrentItem() == 0;
        if (zeroItem) {
            // move away from position 0 so the endless pager can also scroll backwards
            Log.d("zeroItem", "----start-----");
            banner.setCurrentItem(10, false);
            Log.d("zeroItem", "----end-----");
        } else {
            pulsePrice();
            notifyPageChanged(banner.getCurrentItem());
        }
    }


    private void notifyPageChanged(final int currentItem) {
    }

    /**
     * Does nothing if no SKUs have been shown yet. Otherwise it reports the result and leaves for
     * the main screen only when the user now counts as premium.
     */
    @Override
    public void onPurchaseResult(String skuCode, boolean result) {
        if (skuAdapter == null || skuAdapter.size() == 0) {
            return;
        }

        GuideFirstReport.reportGuide(skuCode, result);

        if (isPremiumUser()) {
            finishToMain();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.splash_close_iv == v.getId() || R.id.splash_goto_basic == v.getId()) {
            openMain();
            finish();
            GuideFirstReport.reportClose();
        } else if (R.id.ll_pay_btn_wrapper == v.getId()) {
            subscribeCurrent();
        }
    }

    private void openMain() {
        MainActivity.start(this, 6);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always opens the main screen and finishes this one instead of the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openMain();
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-paging runs while the screen is visible, every 4000 ms; onStop stops it.
        LoopHelper.start(banner, 4000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoopHelper.stop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        if (skuAdapter == null) {
            return;
        }

        boolean selectLeft = skuAdapter.size() <= 1;

        if (indicators != null) {
            for (int i = 0; i < indicators.length; i++) {
                if (i == position % indicators.length) {
                    indicators[i].setSelected(!selectLeft);
                } else {
                    indicators[i].setSelected(false);
                }
            }
        }

        pulsePrice();
        notifyPageChanged(position);

        SkuModel skuModel = skuAdapter.getItem(position);
        if (skuModel == null) {
            return;
        }

        // With two SKUs, odd pages show the second SKU and even pages the first, so each SKU's
        // first appearance is reported once.
        if (position % 2 == 1) {
            if ((shownFlags & 1) == 0) {
                GuideFirstReport.reportFirst(skuModel);
            }
            shownFlags |= 1;
        } else {
            if ((shownFlags & 16) == 0) {
                GuideFirstReport.reportFirst(skuModel);
            }
            shownFlags |= 16;
        }
    }

    /* refreshes the selection shortly after and fades the banner back in */
    private void pulsePrice() {
        if (banner == null || skuAdapter == null) {
            return;
        }

        if (skuAdapter.getCount() == 0) {
            return;
        }

        SelectionUpdater updater = new SelectionUpdater(this);
        banner.postDelayed(updater, 50);

        banner.animate().alpha(0.8f).alpha(1.0f).setDuration(500).start();
    }

    /**
     * instantiateItem tags each page with its adapter position. Returns -1 for an untagged view or
     * a non-Integer tag, which never matches a real position.
     */
    int getPosition(View v) {
        if (v == null || v.getTag() == null) {
            return -1;
        }

        Object tag = v.getTag();
        if (tag instanceof Integer || tag.getClass() == Integer.TYPE) {
            return (Integer) tag;
        } else {
            return -1;
        }
    }

    /**
     * Reduces the current page to an SKU index; for example, page 10 with two SKUs buys index 0.
     */
    private void subscribeCurrent() {
        if (banner == null || skuAdapter == null) {
            return;
        }

        if (skuAdapter.size() <= 0) {
            return;
        }

        int realIndex = banner.getCurrentItem() % skuAdapter.size();
        SkuModel skuModel = skuAdapter.getItem(realIndex);
        if (skuModel == null) {
            return;
        }

        if (!canSubscribe(skuModel)) {
            return;
        }

        // Auto-paging stops before the purchase flow so the card in view does not change during
        // it.
        LoopHelper.stop();
        presenter.subscribe(skuModel);
    }


    /**
     * Pins the pager height first. A premium user is sent to the main screen and no purchase
     * starts; otherwise the SKU operation is reported and the caller proceeds.
     */
    private boolean canSubscribe(SkuModel skuModel) {
        fixPagerHeight();
        if (isPremiumUser()) {
            openMain();
            finish();
            return false;
        }

        GuideFirstReport.reportSkuOp(skuModel);
        return true;
    }

    /**
     * A premium user who is not lifetime still sees this screen, unless VpnInitializer reports no
     * VPN support.
     */
    private boolean isPremiumUser() {
        return BillingManager.isPremium()
                && (BillingManager.isLifetime() || !VpnInitializer.isVpnSupported());
    }

    /**
     * Requires the banner's parent to sit in a LinearLayout. A measured banner pins the parent at
     * its current pixel height with weight 0; an unmeasured one puts it back to weight 1 with
     * height 0.
     */
    private void fixPagerHeight() {
        ViewGroup wrapper = (ViewGroup) banner.getParent();
        ViewGroup.LayoutParams lp = wrapper.getLayoutParams();
        if (!(lp instanceof LinearLayout.LayoutParams)) {
            return;
        }

        LinearLayout.LayoutParams fixedLp = (LinearLayout.LayoutParams) lp;
        if (banner.getHeight() > 0) {
            fixedLp.weight = 0;
            fixedLp.height = banner.getHeight();
        } else {
            fixedLp.weight = 1;
            fixedLp.height = 0;
        }

        Log.d("onSubscribe", "fixedLp->" + fixedLp);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Paging pauses while a finger is down or moving and restarts with a fresh 4000 ms delay
        // on release or cancel. Returning false leaves the pager to handle the swipe itself.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                LoopHelper.stop();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoopHelper.start(banner, 4000);
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    public void onItemClick(View view, int position) {

        if (banner == null || skuAdapter == null) {
            return;
        }

        if (skuAdapter.size() <= 0) {
            return;
        }

        // A view whose tag differs from the reported position is ignored, so only the page created
        // for that position can start a purchase.
        if (getPosition(view) != position) {
            return;
        }

        int realIndex = position % skuAdapter.size();
        SkuModel skuModel = skuAdapter.getItem(realIndex);
        if (skuModel == null) {
            return;
        }

        if (!canSubscribe(skuModel)) {
            return;
        }

        LoopHelper.stop();
        presenter.subscribe(skuModel);
    }


    private void finishToMain() {
        // Origin code 17 marks arrival after a purchase; the isFinishing check avoids finishing
        // twice.
        MainActivity.start(this, 17);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                break;

            case ViewPager.SCROLL_STATE_DRAGGING:
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the presenter consumes do not reach the default handler.
        if (!presenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Keeps its own copy of the SKU list, so later changes to the caller's list do not show until
     * setItems is called.
     */
    static class SkuPagerAdapter extends PagerAdapter {

        private List<SkuModel> items = new ArrayList<>();
        OnItemClickListener listener;

        public SkuPagerAdapter(List<SkuModel> list, OnItemClickListener listener) {
            if (list != null) {
                items.addAll(list);
            }

            this.listener = listener;
        }

        // with more than one item the pager pages endlessly
        @Override
        public int getCount() {
            int size = size();
            // Zero or one SKU gives that exact count, so a single card cannot be swiped.
            return size <= 1 ? size : Integer.MAX_VALUE;
        }

        public int size() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SkuModel skuModel = getItem(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_splash_newuser_card, container, false);
            // The tag lets onItemClick and getPosition check that a click came from the page built
            // for that position.
            view.setTag(position);
            if (skuModel == null) {
                return view;
            }

            ImageView headerIcon = view.findViewById(R.id.splash_sku_header_icon);
            TextView headerTitle = view.findViewById(R.id.splash_sku_header_title);
            TextView skuPriceText = view.findViewById(R.id.splash_item_priceTv);
            TextView skuPriceDesc = view.findViewById(R.id.splash_item_price_descTv);
            TextView skuDescView1 = view.findViewById(R.id.splash_item_desc_1);
            TextView skuDescView2 = view.findViewById(R.id.splash_item_desc_2);

            if (skuModel.getIconResId() > 0) {
                headerIcon.setImageResource(skuModel.getIconResId());
            } else {
                ColorDrawable drawable = new ColorDrawable(0);
                headerIcon.setImageDrawable(drawable);
            }

            if (skuModel.getTitleResId() > 0) {
                headerTitle.setText(skuModel.getTitleResId());
            } else {
                headerTitle.setText(" ");
            }

            skuPriceText.setText(skuModel.getPriceText());
            skuPriceDesc.setText(skuModel.getPriceDesc(container.getContext()));

            int[] descResId = skuModel.getDescResId();
            for (int i = 0; descResId != null && i < descResId.length; i++) {
                if (i == 0) {
                    skuDescView1.setText(descResId[i]);
                } else if (i == 1) {
                    skuDescView2.setText(descResId[i]);
                }
            }

            // A lone card is marked selected, since no indicator or paging selects it.
            if (size() == 1) {
                view.setSelected(true);
            }
            container.addView(view);

            view.setOnClickListener(new PageClickListener(this, position));

            return view;
        }

        /**
         * Returns null for an empty list or a negative position; otherwise it wraps, so with two
         * items position 1073741823 gives index 1.
         */
        private SkuModel getItem(int position) {
            int size = size();
            if (size == 0) {
                return null;
            }

            if (position < 0) {
                return null;
            }

            return items.get(position % size);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setItems(List<SkuModel> list) {
            items.clear();

            if (list != null) {
                items.addAll(list);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page after
            // notifyDataSetChanged, so the items from setItems show up at once.
            return POSITION_NONE;
        }


    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter and cancels the shine animations registered with this activity
        // before the base teardown.
        presenter.detachView();
        ShineAnimator.cancelShines(this);
        super.onDestroy();
    }
}
