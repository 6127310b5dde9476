/*
 * Hosts a bottom panel made of a strip of items (app lock, CPU, WhatsApp) built at inflation, a
 * VPN entry, and a MainBottomTabGridLayout that is filled when setTabListener is called. The panel
 * slides vertically through translationY. It starts hidden, each layout pass re-applies the hidden
 * offset, and a vertical drag caught in onInterceptTouchEvent shows or hides it. The state field
 * is shared with the animator listeners; TabAnimatorListener sets it to shown when the show
 * animation ends. Clicks on strip items reach onClick and go to the ProcessSizeMatcher listener,
 * while grid clicks go through MainBottomTabAdapter.
 */
package com.alterel.function.main.bottom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.cloudconfig.CmadConfig;
import com.alterel.function.main.report.HomepageReport;
import com.alterel.function.main.report.MainActionReport;
import com.alterel.function.msgprivacy.helper.AppIconLoader;
import com.alterel.util.AppUtils;
import com.alterel.util.DensityUtils;
import com.alterel.vpn.VpnInitializer;
import com.alterel.vpn.report.VpnReporter;
import com.cmcm.lite.R;

public class MainBottomTabLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Checked once at class load to choose the initial hiddenOffset. buildTabs checks installation
     * again each time it runs.
     */
    private static boolean hasWhatsApp = AppUtils.isAppInstalled("com.whatsapp");
    /**
     * Static, so every instance shares it. The static block's dp values apply until the first
     * onLayout overwrites them with bottomTab's measured height.
     */
    private static int hiddenOffset;

    static {
        if (!isLegacyDevice()) {
            if (hasWhatsApp) {
                // For example, with WhatsApp installed on KitKat or newer this is 70 + 12 = 82 dp.
                hiddenOffset = DensityUtils.dpToPx(70.0F + 12);
            } else {
                hiddenOffset = DensityUtils.dpToPx(16.0F + 12);
            }
        } else {
            if (hasWhatsApp) {
                hiddenOffset = DensityUtils.dpToPx(90.0F + 12);
            } else {
                hiddenOffset = DensityUtils.dpToPx(22.0F + 12);
            }
        }
    }

    private final int layoutRows = 2;
    private MainBottomTabGridLayout gridLayout;
    private MainBottomTabAdapter adapter;
    private ProcessSizeMatcher tabListener;
    private LinearLayout bottomTab;
    ImageView shadow;
    private View appLockView, cpuCoolLowView, whatsAppView, whatsAppLowView;
    private final int threshold = 100;
    private int touchDownY = 0, touchMoveY = 0;

    int stateShown = 1; // 展示
    int stateHidden = 2; // 隐藏
    /**
     * Starts hidden, so the first layout pass moves the panel down immediately.
     * onInterceptTouchEvent reads it to decide between showing and hiding.
     */
    int state = stateHidden;

    /**
     * True below API 19. This selects the three-tab grid, the low-style strip items and the larger
     * initial offsets.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public MainBottomTabLayout(Context context) {
        super(context);
    }

    public MainBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainBottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Needs bottomTab from onFinishInflate. Re-reading it on every pass keeps the hidden
        // offset equal to the strip's current measured height.
        hiddenOffset = bottomTab.getMeasuredHeight();
        if (state == stateHidden) {
            // A zero-duration hide jumps straight to the offset. Because this runs on every layout
            // while hidden, the panel stays hidden across relayouts.
            animateHide(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gridLayout = (MainBottomTabGridLayout) findViewById(R.id.grid_layout);
        shadow = (ImageView) findViewById(R.id.cm_lite_shadow);
        // The adapter must exist before setTabListener, which returns early without it.
        adapter = new MainBottomTabAdapter(getContext());
        bottomTab = (LinearLayout) findViewById(R.id.bottom_tab);
        buildTabs();
        setupVpnView();
    }

    private void setupVpnView() {
        View vpnView = findViewById(R.id.cm_vpn_layout);
        int visibility = VpnInitializer.isVpnSupported() ? View.VISIBLE : View.GONE;
        vpnView.setVisibility(visibility);
        vpnView.setOnClickListener(this);


        // The active event is reported only when VPN support made the entry visible.
        if (vpnView.getVisibility() == View.VISIBLE) {
            VpnReporter.reportActive("from_vpn_main", (byte) 1);
        }
    }

    private void buildTabs() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing first keeps repeated builds from stacking duplicate items.
        bottomTab.removeAllViews();
        boolean hasWA = AppUtils.isAppInstalled("com.whatsapp");

        //applock
        if (CmadConfig.getHomepageCmadSwitch() == 1){
            // The app lock promotion is added only when the cloud switch equals 1.
            appLockView = inflater.inflate(R.layout.main_bottom_applock_promote_item, bottomTab, false);
            appLockView.setOnClickListener(this);
            bottomTab.addView(appLockView);
        }

        if (isLegacyDevice()) {
            // CPU降温
            cpuCoolLowView = inflater.inflate(R.layout.main_bottom_low_item, bottomTab, false);
            // Both legacy items share one layout, so the explicit id is what lets onClick tell
            // them apart.
            cpuCoolLowView.setId(R.id.cpu_cool_low);
            bindTab(cpuCoolLowView, R.drawable.cpu_cool, R.string.main_bottom_tab_cpu);
            bottomTab.addView(cpuCoolLowView);
            if (hasWA) {
                whatsAppLowView = inflater.inflate(R.layout.main_bottom_low_item, bottomTab, false);
                whatsAppLowView.setId(R.id.whats_app_low);
                bindTab(whatsAppLowView, R.drawable.whats_app, R.string.whatsapp_home_card_hint);
                bottomTab.addView(whatsAppLowView);
            }
        } else {
            if (hasWA) {
                whatsAppView = inflater.inflate(R.layout.main_bottom_item, bottomTab, false);
                whatsAppView.setOnClickListener(this);
                ImageView ivIcon = (ImageView) whatsAppView.findViewById(R.id.whatsapp_icon);
                AppIconLoader.getInstance().loadIcon(ivIcon, "com.whatsapp");
                // The click report with type 19 is sent when the item is built, not when it is
                // tapped.
                new MainActionReport().setPageType((byte) 1).reportClick((byte) 19);
                bottomTab.addView(whatsAppView);
            }
        }
    }

    private void bindTab(View host, int iconRes, int textRes) {
        host.setOnClickListener(this);
        // The icon id is referenced through com.lottie.R, while the label and badge ids come from
        // the app's R.
        ImageView iv = (ImageView) host.findViewById(com.lottie.R.id.icon);
        iv.setImageResource(iconRes);
        TextView tv = (TextView) host.findViewById(R.id.name);
        tv.setText(textRes);

        TextView cpu_tmp = (TextView)host.findViewById(R.id.cpu_tmp);
        // Only the CPU item reads the temperature; other items hide the badge.
        if(iconRes == R.drawable.cpu_cool){
            MainBottomTabAdapter.updateTemperature(cpu_tmp);
        }else{
            cpu_tmp.setVisibility(View.GONE);
        }
    }


    /**
     * Requires onFinishInflate to have created the adapter. Each call hands the adapter to the
     * grid, which appends cells for every position.
     */
    public void setTabListener(ProcessSizeMatcher listener) {
        if (adapter == null) {
            return;
        }
        tabListener = listener;
        adapter.setListener(listener);
        gridLayout.setAdapter(adapter);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_UP and ACTION_HOVER_MOVE evaluate the gesture, comparing their y with the
        // ACTION_DOWN y. Returning true takes the rest of the gesture away from the children;
        // returning false lets them handle it.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_HOVER_MOVE:
                touchMoveY = (int) ev.getY();
                // A drop of more than 2 dp hides a shown panel, and a rise of more than 2 dp shows
                // a hidden one. For example, with 2 dp at 6 px, down at y 300 and up at y 310
                // gives 10 > 6, so a shown panel hides.
                if (touchMoveY - touchDownY > DensityUtils.dpToPx(2.0F) && state == stateShown) {
                    Log.d("BottomTab", "隐藏动画");
                    animateHide(true);
                    new HomepageReport().setOp((byte) 3).setName((byte) 0).report();
                    return true;
                } else if (touchDownY - touchMoveY > DensityUtils.dpToPx(2.0F) && state == stateHidden) {
                    Log.d("BottomTab", "显示动画");
                    animateShow();
                    return true;
                }else{
                    Log.d("BottomTab", "不再拦截");
                    return false;
                }
            default:break;
        }
        return false;
    }

    private void animateShow() {
        // Slides from the hidden offset back to 0 over 100 ms. The state becomes shown only when
        // TabAnimatorListener sees the animation end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", hiddenOffset, 0);
        animator.setDuration(100);
        animator.addListener(new TabAnimatorListener(this));
        animator.start();
    }

    private void animateHide(boolean animate) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, hiddenOffset);
        // A zero duration applies the offset at once; onLayout uses this.
        animator.setDuration(animate ? 100 : 0);
        animator.addListener(new DownloadMatcher(this));
        animator.start();
    }

    public void refreshTemperature() {
        if (isLegacyDevice()) {
            if (cpuCoolLowView != null) {
                // Rebinding resets the item's icon, text and click listener as well as the badge.
                bindTab(cpuCoolLowView, R.drawable.cpu_cool, R.string.main_bottom_tab_cpu);
            }
        } else {
            if (adapter == null) {
                return;
            }
            int position = -1;
            for (int i = 0; i < adapter.getCount(); i++) {
                MainBottomTabAdapter.TabItem item = adapter.getTabItem(i);
                if (item.iconRes == R.drawable.cm_lite_icon_cpu) {
                    position = i;
                    break;
                }
            }
            if (position == -1) {
                return;
            }
            // Grid child order matches adapter order because setAdapter adds cells by position.
            // Before the grid is filled, the child is null and nothing is updated.
            View view = gridLayout.getChildAt(position);
            if (view != null) {
                TextView tv = (TextView) view.findViewById(R.id.cpu_tmp);
                MainBottomTabAdapter.updateTemperature(tv);
                Log.d("BottomTab","更新温度啦");

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Until setTabListener runs, every click here is dropped, including the VPN entry.
        if (tabListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.cpu_cool_low:
                tabListener.onCpuClick();
                break;
            case R.id.whats_app_low:
            // The legacy and the newer WhatsApp items both end in the same callback.
            case R.id.whatsapp_clean_layout:
                tabListener.onWhatsAppClick();
                break;
            case R.id.cm_applock_layout:
                tabListener.onAppLockClick();
                break;
            case R.id.cm_vpn_layout:
                VpnInitializer.openVpnMain(getContext());
                break;
            default:
                break;
        }
    }
}
