/*
 * A bottom-anchored overlay window that walks the user through up to three permission steps. It
 * also animates a hint of a switch being slid on. Arguments supply the ordered permission list and
 * the permission being requested now, and updateStepIndicators marks earlier steps finished and
 * highlights the current one. A main-looper handler drives the hint: message 1 calls startSlideIn,
 * SlideUpdateListener moves the handle, and SlideEndListener turns the switch on and posts message
 * 1 again. The guide dismisses itself on its close button or on a close-system-dialogs broadcast.
 */
package com.alterel.function.msgprivacy;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.commons.CMBaseReceiver;
import com.alterel.function.grants.ui.BasePopWindow;
import com.alterel.ncmanager.widget.switchbtn.CommonSwitchButton;
import com.alterel.notificationclean.widget.NCRippleView;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;

public class MsgPrivacyPermissionGuide extends BasePopWindow {

    private TextView firstStepView;
    private TextView secondStepView;
    private TextView thirdStepView;
    private TextView tipsView;
    ImageView slideHandle;

    private View secondLineView;
    private View thirdLineView;
    /**
     * Ordered steps taken from the "extra_permissions" argument; only the first three get
     * indicators.
     */
    private ArrayList<String> permissions = new ArrayList();
    /**
     * Compared with each list entry to decide which step is current; it is re-read in
     * onWindowReady.
     */
    private String nowPermission = "";
    /**
     * Bound to the main looper, so startSlideIn and the view changes it makes run on the UI
     * thread.
     */
    Handler handler = new PermissionGuideHandler(this, Looper.getMainLooper());
    /**
     * The handle's offset at the start of each slide: -40dp converted to pixels in
     * onCreateContent.
     */
    private float startTranslationX;

    /**
     * Non-null once registered; the null check in registerCloseReceiver stops a second
     * registration.
     */
    private CloseSystemDialogsReceiver closeReceiver = null;
    private NCRippleView rippleView;
    CommonSwitchButton switchButton;
    private ValueAnimator slideAnimator;

    @Override
    protected void onCreateContent() {
        // Without arguments the list stays empty, so updateStepIndicators changes no step
        // indicator.
        Bundle bundle = getArguments();
        if (bundle != null){
            ArrayList<String> permissions = bundle.getStringArrayList("extra_permissions");
            this.permissions.addAll(permissions);
            nowPermission = bundle.getString("extra_now_permission");
        }
        setContentView(R.layout.layout_locker_permission_pop);
        firstStepView = (TextView) findViewById(R.id.icon1);
        secondStepView = (TextView) findViewById(R.id.icon2);
        thirdStepView = (TextView) findViewById(R.id.icon3);
        tipsView = (TextView) findViewById(R.id.tips_tv);
        secondLineView = findViewById(R.id.line2);
        thirdLineView = findViewById(com.lottie.R.id.line3);

        // Must run after the views above are found, because it writes to them.
        updateStepIndicators();
        View closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new CloseClickListener(this));

        slideHandle = (ImageView) findViewById(R.id.acc_and_overlay_handle);
        switchButton = (CommonSwitchButton) findViewById(R.id.acc_and_overlay_switch_btn);
        switchButton.setChecked(false);
        rippleView = (NCRippleView) findViewById(R.id.acc_and_overlay_ripple_view);
        switchButton.setVisibility(View.VISIBLE);
        rippleView.setVisibility(View.INVISIBLE);

        // Example: at a density of 2.0, -40dp becomes -80px, so the handle starts 80px left of its
        // layout position.
        startTranslationX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -40f, getContext().getResources().getDisplayMetrics());
        slideHandle.setTranslationX(startTranslationX);
        // The first slide starts one second after the content is built.
        handler.sendEmptyMessageDelayed(1, 1000);

        registerCloseReceiver(MoSecurityApplication.getAppContext());
    }

    @Override
    protected void onRelease() {
        // Uses the same application context the receiver was registered with.
        unregisterCloseReceiver(MoSecurityApplication.getAppContext());
        if (rippleView != null) {
            rippleView.stopRipple();
        }
        // Drops any slide trigger still queued on the handler.
        this.handler.removeMessages(1);
        if (null != this.slideAnimator) {
            this.slideAnimator.cancel();
        }
    }

    @Override
    protected void onWindowReady() {
        // Only the current permission is re-read here; the list keeps what onCreateContent loaded,
        // and the indicators are redrawn from both.
        Bundle bundle = getArguments();
        if (bundle != null) {
            nowPermission = bundle.getString("extra_now_permission");
        }
        updateStepIndicators();
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void slideIn() {

    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        p.gravity = Gravity.BOTTOM;
        // NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
        // NOT_FOCUSABLE leaves key input with other windows.
        p.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        p.format = PixelFormat.TRANSLUCENT;
        p.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        configureWindowFlags(p);

        p.packageName = getContext().getPackageName();
        return p;
    }

    public void configureWindowFlags(WindowManager.LayoutParams p) {
        // Chooses the window type by platform level: KitKat and later pick between the toast and
        // system-alert types, and earlier releases use the phone type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Without the overlay permission on M+, fall back to a toast window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.canDrawOverlays(MoSecurityApplication.getAppContext())) {
                p.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                p.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

        } else {
            p.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    public void updateStepIndicators(){
        // The tips text changes only for these two values; any other permission keeps the text
        // from the layout.
        if (Manifest.permission.PACKAGE_USAGE_STATS.equals(this.nowPermission)) {
            this.tipsView.setText(getContext().getString(R.string.v606_request_usage_tips));
        }else if ("notification_enable".equals(this.nowPermission)) {
            this.tipsView.setText(getContext().getString(R.string.v606_request_notification_tips));
        }
        // The first pass reveals the second and third steps, with the dimmer white-alpha circle,
        // when the list is long enough. Steps beyond three are never shown.
        if (this.permissions.size() > 1) {
            this.secondLineView.setVisibility(View.VISIBLE);
            this.secondStepView.setVisibility(View.VISIBLE);
            this.secondStepView.setText("2");
            this.secondStepView.setBackgroundResource(R.drawable.remove_syslock_tips_bg_circle_white_alpha);
            if (this.permissions.size() > 2) {
                this.thirdLineView.setVisibility(View.VISIBLE);
                this.thirdStepView.setVisibility(View.VISIBLE);
                this.thirdStepView.setText("3");
                this.thirdStepView.setBackgroundResource(R.drawable.remove_syslock_tips_bg_circle_white_alpha);
            }
        }
        // The second pass walks the list in order: steps before the current one get the finish
        // drawable and no number, the current one gets the solid white circle, and later ones keep
        // their first-pass look. Example: list [A, B, C] with B current gives step 1 finished,
        // step 2 a white "2" and step 3 a white-alpha "3".
        if (this.permissions.size() > 0) {
            if (this.nowPermission.equals(this.permissions.get(0))) {
                this.firstStepView.setText("1");
                this.firstStepView.setBackgroundResource(R.drawable.remove_syslock_tips_bg_circle_white);
            } else {
                this.firstStepView.setText("");
                this.firstStepView.setBackgroundResource(R.drawable.safe_lock_guide_finish);
                if (this.permissions.size() > 1) {
                    if (this.nowPermission.equals(this.permissions.get(1))) {
                        this.secondStepView.setText("2");
                        this.secondStepView.setBackgroundResource(R.drawable.remove_syslock_tips_bg_circle_white);
                    } else {
                        this.secondStepView.setText("");
                        this.secondStepView.setBackgroundResource(R.drawable.safe_lock_guide_finish);
                        // When no entry matches, steps 1 and 2 show as finished and step 3 keeps
                        // its first-pass look.
                        if (this.permissions.size() > 2 && this.nowPermission.equals(this.permissions.get(2))) {
                            this.thirdStepView.setText("3");
                            this.thirdStepView.setBackgroundResource(R.drawable.remove_syslock_tips_bg_circle_white);
                        }
                    }
                }
            }
        }
    }

    void startSlideIn() {
        // The switch is reset to off on each cycle so that SlideEndListener can show it turning on
        // again.
        this.switchButton.setChecked(false);
        // A slide still running is cancelled before a new animator replaces it.
        if (null != this.slideAnimator) {
            this.slideAnimator.cancel();
        }
        // Interpolates the handle offset from startTranslationX to 0 over the 500ms set below.
        this.slideAnimator = ValueAnimator.ofFloat(new float[]{this.startTranslationX, 0.0f});
        this.slideAnimator.addUpdateListener(new SlideUpdateListener(this));
        this.slideAnimator.addListener(new SlideEndListener(this));
        this.slideAnimator.setDuration(500);
        this.slideAnimator.start();
    }

    private class CloseSystemDialogsReceiver extends CMBaseReceiver {
        private CloseSystemDialogsReceiver(){}

        @Override
        public void onPreReceive(Context context, Intent intent) {
            // Only this action dismisses the guide; the filter in registerCloseReceiver already
            // limits deliveries to it.
            if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                MsgPrivacyPermissionGuide.this.dismiss();
            }
        }

        @Override
        public void onAsyncReceive(Context context, Intent intent) {}
    }

    private void registerCloseReceiver(Context context) {
        if (null == closeReceiver) {
            closeReceiver = new CloseSystemDialogsReceiver();
            // The system broadcasts this action when transient system dialogs should close, for
            // example on a Home press.
            IntentFilter f = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            context.registerReceiver(closeReceiver, f);
        }
    }

    private void unregisterCloseReceiver(Context context) {
        if (null != closeReceiver) {
            context.unregisterReceiver(closeReceiver);
        }
    }
}
