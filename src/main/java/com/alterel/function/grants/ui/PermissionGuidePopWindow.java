/*
 * Floating bottom window that guides the user through turning on a permission with a scripted
 * animation. onCreateContent inflates the layout, fills texts from the arguments bundle, hides the
 * animated views, converts dp offsets to pixels and registers a receiver that dismisses the
 * window. onShow posts OwnerRunnable after 150 ms. In startIntroAnimation, RippleEndListener
 * starts the ripple when the intro set ends, and RippleFinishAdapter then calls hideContent.
 * onRelease unregisters the receiver, stops the ripple, drops the handler's pending message 1,
 * cancels hideAnimator and dismisses.
 */
package com.alterel.function.grants.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.ncmanager.widget.switchbtn.CommonSwitchButton;
import com.alterel.commons.CMBaseReceiver;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

public class PermissionGuidePopWindow extends BasePopWindow {
    /**
     * These views are package-private so the separate listener classes can reach them; for
     * example, RippleEndListener uses rippleView and TitleAlphaUpdateListener uses step1NameText.
     * All are assigned in onCreateContent, so no animation may start before it.
     */
    AccRippleView rippleView;
    TextView step1NameText;
    TextView secondPermissionText;
    ImageView handleView;
    CommonSwitchButton switchButton;
    TextView beforeText;
    TextView lastText;
    ScrollView scrollView;
    /**
     * Only one is kept at a time: animateBack cancels the running one before it creates a new one,
     * and onRelease cancels it.
     */
    private ValueAnimator hideAnimator;
    /**
     * Pixel values converted from -40, 38 and -30 dp in onCreateContent; at density 2.0 they
     * become -80, 76 and -60 px.
     */
    private float startOffset;
    private float slideDistance;
    private float slideOffset;
    /**
     * Taken from the bundle_source argument; it stays 0 when there is no arguments bundle or the
     * key is missing.
     */
    public byte source = 0;// popup 的来源
    /**
     * Set from SystemClock.elapsedRealtime when the content is built, so wall-clock changes do not
     * affect it.
     */
    private long startTime = 0; // popup显示时间
    /**
     * A non-null value means a receiver was created and registered, which makes
     * registerCloseReceiver a no-op on later calls.
     */
    private CloseDialogReceiver closeReceiver = null;
    /**
     * Overshoot in raw pixels, not dp: the rise travels this much past slideDistance and the fall
     * settles back by the same amount.
     */
    private int animDistance = 20;
    /**
     * Bound to the main looper; onRelease removes its pending messages with what 1.
     */
    Handler handler = new GuideHandler(this, Looper.getMainLooper());

    /**
     * Listens for the system close-dialogs broadcast plus the custom group-close action, and
     * CloseDialogReceiver dismisses on either.
     */
    private void registerCloseReceiver(Context context) {
        if (closeReceiver == null) {
            closeReceiver = new CloseDialogReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intentFilter.addAction("action.permissions.group.close");
            context.registerReceiver(closeReceiver, intentFilter);
        }
    }

    /**
     * Unregisters only when a receiver was created, because unregistering one that was never
     * registered throws IllegalArgumentException.
     */
    private void unregisterCloseReceiver(Context context) {
        if (closeReceiver != null) {
            context.unregisterReceiver(closeReceiver);
        }
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams() {
        // Full-width window sized to its content and pinned to the bottom, locked to portrait;
        // configureWindowFlags picks the window type.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // 允许穿透点击
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // TRANSLUCENT format keeps the layout's transparent areas see-through over whatever lies
        // behind.
        params.format = PixelFormat.TRANSLUCENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        configureWindowFlags(params);
        params.packageName = getContext().getPackageName();
        return params;
    }

    /**
     * Chooses the window type by API level: TYPE_PHONE below KitKat, TYPE_SYSTEM_ALERT from KitKat
     * on, and TYPE_TOAST from API 23 when the app lacks the overlay grant. For example, API 26
     * without the grant gives TYPE_TOAST, and API 21 gives TYPE_SYSTEM_ALERT.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void configureWindowFlags(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(MoSecurityApplication.getAppContext())) {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    /**
     * Nothing to do on hide; teardown lives in onRelease.
     */
    @Override
    protected void onHide() {

    }

    @Override
    protected void onCreateContent() {
        this.setAnimationEnabled(false);
        // The arguments may be null, so each read is guarded. Without a bundle the type stays 0;
        // with a bundle but no bundle_type it becomes 3. Both cases end with the storage
        // description.
        if (getArguments() != null) {
            source = getArguments().getByte("bundle_source", (byte) 0);
        }
        setContentView(R.layout.layout_group_permissin_tips);
        TextView titleText = (TextView) this.findViewById(R.id.acc_and_overlay_title);
        String title = "";
        int permissionType = 0;
        if (getArguments() != null) {
            title = getArguments().getString("bundle_title", null);
            permissionType = getArguments().getInt("bundle_type", 3);
        }
        // A null or empty title falls back to the default title resource.
        titleText.setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.junk_acc_guide_pop_title_samsung) : title);
        Resources resources = getContext().getResources();
        // Preset to storage so any unlisted type keeps it. Types 4 and 11 both map to the contacts
        // text, so type 11 shows the same description as type 4.
        String description = resources.getString(R.string.permission_type_storage_desc);
        switch (permissionType) {
            case 3:
                description = resources.getString(R.string.permission_type_storage_desc);
                break;
            case 4:
                description = resources.getString(R.string.permission_type_contacts_desc);
                break;
            case 5:
                description = resources.getString(R.string.permission_type_camera_desc);
                break;
            case 6:
                description = resources.getString(R.string.permission_type_phone_desc);
                break;
            case 11:
                description = resources.getString(R.string.permission_type_contacts_desc);
                break;

            default:
                break;
        }
        // 禁止touch上下滑动
        scrollView = (ScrollView) this.findViewById(R.id.acc_scrollView);
        scrollView.setVisibility(View.VISIBLE);
        scrollView.requestDisallowInterceptTouchEvent(true);
        scrollView.setOnTouchListener(new ConsumeTouchListener(this));
        handleView = (ImageView) this.findViewById(R.id.acc_and_overlay_handle);
        switchButton = (CommonSwitchButton) this.findViewById(R.id.acc_and_overlay_switch_btn);
        switchButton.setChecked(false);
        rippleView = (AccRippleView) this.findViewById(R.id.acc_and_overlay_ripple_view);
        beforeText = (TextView) this.findViewById(R.id.acc_and_overlay_before_tv);
        beforeText.setText(resources.getString(R.string.grant_permission_group_pre_title));
        lastText = (TextView) this.findViewById(R.id.acc_and_overlay_last_tv);
        lastText.setText(resources.getString(R.string.grant_permission_group_next_title));
        step1NameText = (TextView) this.findViewById(R.id.main_step1_name);
        step1NameText.setText(resources.getString(R.string.permission_permissions));
        step1NameText.setVisibility(View.VISIBLE);
        secondPermissionText = (TextView) this.findViewById(R.id.second_permission_tv);
        secondPermissionText.setText(description);
        // reset other views
        rippleView.setVisibility(View.INVISIBLE);
        switchButton.setVisibility(View.INVISIBLE);
        handleView.setVisibility(View.INVISIBLE);
        // 动画初始值
        startOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -40, getContext().getResources().getDisplayMetrics());
        slideDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getContext().getResources().getDisplayMetrics());
        slideOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -30, getContext().getResources().getDisplayMetrics());
        // The close image is optional in the layout, so the listener is attached only when the
        // view exists.
        ImageView close = (ImageView) findViewById(R.id.close_img);
        if (close != null) {
            close.setOnClickListener(new OwnerClickListener(this));
        }
        startTime = SystemClock.elapsedRealtime();
        // Paired with unregisterCloseReceiver in onRelease; registration happens once the views
        // above exist.
        registerCloseReceiver(getContext());
    }

    /**
     * Unchecks the switch and animates from startOffset back to 0 over 500 ms through
     * TranslationUpdateListener. CheckAndDelayEndListener hears its end.
     */
    void animateBack() {
        switchButton.setChecked(false);
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        hideAnimator = ValueAnimator.ofFloat(startOffset, 0f);
        hideAnimator.addUpdateListener(new TranslationUpdateListener(this));
        hideAnimator.addListener(new CheckAndDelayEndListener(this));
        hideAnimator.setDuration(500);
        hideAnimator.start();
    }

    /**
     * Slide-out becomes an immediate dismiss.
     */
    @Override
    protected void slideOut() {
        dismiss();
    }

    @Override
    protected void onRelease() {
        unregisterCloseReceiver(getContext());
        if (rippleView != null) {
            rippleView.stopRipple();
        }
        // Drops pending what-1 messages so they are not delivered after release.
        handler.removeMessages(1);
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        this.dismiss();
    }

    /**
     * Starts the sequence 150 ms later through the content view; BasePopWindow.postDelayed
     * silently drops the runnable if there is no content view yet.
     */
    @Override
    protected void onShow() {
        this.postDelayed(new OwnerRunnable(this), 150);
    }

    final void startIntroAnimation() {
        // reset all the views
        resetViews();
        // 滑动动画
        int translateRes = (int) (slideDistance + animDistance);
        ValueAnimator rise = ValueAnimator.ofFloat(0, translateRes);
        rise.setDuration(500);
        rise.setInterpolator(new DecelerateInterpolator());
        rise.addUpdateListener(new ScrollUpdateListener(this, rise));
        // 向下移动动画
        ValueAnimator fall = ValueAnimator.ofFloat(translateRes, translateRes - animDistance);
        fall.setDuration(500);
        fall.setInterpolator(new DecelerateInterpolator());
        fall.addUpdateListener(new FallScrollUpdateListener(this, fall));
        // 透明度变化
        // 渐变动画
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.22f, 0f);
        alphaAnim.setDuration(200);
        alphaAnim.addUpdateListener(new AlphaUpdateListener(this));
        handleView.setVisibility(View.VISIBLE);
        // This fade runs outside the set with a 500 ms start delay, so it begins as the rise ends
        // and overlaps the fall.
        ValueAnimator alphaAnim2 = ValueAnimator.ofFloat(0f, 1f);
        alphaAnim2.setDuration(200);
        alphaAnim2.addUpdateListener(new GuideAlphaUpdateListener(this));
        alphaAnim2.setStartDelay(500);
        AnimatorSet set = new AnimatorSet();
        // Sequential timing is rise 500 ms, fall 500 ms, then fade 200 ms, so RippleEndListener
        // starts the ripple about 1200 ms after start.
        set.playSequentially(rise, fall, alphaAnim);
        set.addListener(new RippleEndListener(this));
        set.start();
        alphaAnim2.start();
    }

    /**
     * Fades step1NameText out while sliding it by slideOffset, both over 200 ms.
     * GuideAnimatorEndListener is attached to the combined set.
     */
    public void hideContent() {
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(1f, 0f);
        alphaAnim.setDuration(200);
        alphaAnim.addUpdateListener(new TitleAlphaUpdateListener(this));

        ValueAnimator alphaAnim2 = ValueAnimator.ofFloat(0f, slideOffset);
        alphaAnim2.setDuration(200);
        alphaAnim2.addUpdateListener(new TitleSlideUpdateListener(this));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim, alphaAnim2);
        set.addListener(new GuideAnimatorEndListener(this));
        set.start();
    }

    public void showContent() {
        // Alpha is zeroed before each view becomes visible, so the description and switch do not
        // show at full opacity before the first frame.
        secondPermissionText.setAlpha(0f);
        secondPermissionText.setVisibility(View.VISIBLE);
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1f);
        alphaAnim.setDuration(200);
        alphaAnim.addUpdateListener(new AlphaOfLayerListener(this));

        ValueAnimator alphaAnim2 = ValueAnimator.ofFloat(0f, slideOffset);
        alphaAnim2.setDuration(200);
        alphaAnim2.addUpdateListener(new TranslationXOfLayerListener(this));
        switchButton.setAlpha(0f);
        switchButton.setVisibility(View.VISIBLE);
        ValueAnimator alpha3 = ValueAnimator.ofFloat(0f, 1f);
        alpha3.setDuration(200);
        alpha3.addUpdateListener(new AlphaOfGlowListener(this));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim, alphaAnim2, alpha3);

        set.start();
        set.addListener(new HideEndListener(this));
    }

    /**
     * Animates 0 to startOffset over 400 ms through TranslationXOfGlowListener, with
     * DelayedMessageEndListener attached to hear the end.
     */
    public void expandTitle() {
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, startOffset);
        alphaAnim.setDuration(400);
        alphaAnim.addUpdateListener(new TranslationXOfGlowListener(this));
        alphaAnim.addListener(new DelayedMessageEndListener(this));
        alphaAnim.start();
    }

    /**
     * Returns the animated views to their starting state so the intro can be replayed: side texts
     * dimmed, title shown unshifted, scroll at top, and the handle, ripple, description and switch
     * hidden.
     */
    public void resetViews() {
        // 重置透明度
        beforeText.setAlpha(0.22f);
        lastText.setAlpha(0.22f);
        step1NameText.setVisibility(View.VISIBLE);
        step1NameText.setAlpha(1f);
        step1NameText.setTranslationX(0);
        // 重置scrollview
        scrollView.scrollTo(0, 0);
        // 重置箭头的位移
        handleView.setVisibility(View.INVISIBLE);
        handleView.setAlpha(0f);
        handleView.setTranslationX(0);
        rippleView.stopRipple();
        rippleView.setVisibility(View.INVISIBLE);
        secondPermissionText.setVisibility(View.INVISIBLE);
        secondPermissionText.setTranslationX(0f);
        switchButton.setChecked(false);
        switchButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Dismisses, then returns the base value true, so BasePopWindow.onKeyEvent consumes the back
     * press.
     */
    @Override
    public boolean onBackPressed() {
        dismiss();
        return super.onBackPressed();
    }

    /**
     * All the work happens in onPreReceive; onAsyncReceive does nothing.
     */
    private class CloseDialogReceiver extends CMBaseReceiver {
        @Override
        public void onAsyncReceive(Context context, Intent intent) {

        }

        @Override
        public void onPreReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                dismiss();
            }
            if ("action.permissions.group.close".equals(action)) {
                dismiss();
            }
        }
    }
}
