/*
 * Second version of the switch guide pop-up, with a panel that collapses when shown. onShow
 * animates a value from the panel's height to 0 through CollapseUpdateListener, while the hand
 * loop runs as in NotificationCleanDialog from -28 dp through DelayHandlerB,
 * TranslationUpdateListenerB and CheckedAnimatorListenerB. Tapping the content box or the
 * intercept view, or pressing back, runs slideOut, which animates from 0 to the panel height and
 * leaves the end to SlideEndListener. onRelease unregisters the close-system-dialogs receiver and
 * stops the loop.
 */
package com.alterel.ui.b;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.alterel.function.grants.ui.BasePopWindow;
import com.alterel.function.msgprivacy.permission.PermissionUtils;
import com.alterel.ncmanager.widget.switchbtn.CommonSwitchButton;
import com.alterel.commons.CMBaseReceiver;
import com.cmcm.lite.R;

public class NotificationCleanDialogB extends BasePopWindow {

    /**
     * Its height sets the range of both the collapse and the slide; if it is not yet laid out,
     * both animate from 0 to 0.
     */
    View contentView2;

    ImageView handView;
    CommonSwitchButton switchButton;
    View contentBox;

    /**
     * Holds only the hand animator; the collapse and slide animators are local, so onRelease does
     * not cancel them.
     */
    private ValueAnimator animator;

    private boolean dismissing;
    /**
     * The hand's start offset, -28 dp in pixels; at density 3.0 this is -84 px.
     */
    private float offsetX;
    private CloseDialogReceiver receiver = null;




    /**
     * Registers only while no receiver exists, so repeated calls do not register twice.
     */
    private void registerCloseReceiver(Context context) {
        if(receiver == null) {
            receiver = new CloseDialogReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(receiver, filter);
        }
    }

    private void unregisterCloseReceiver(Context context) {
        if(receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        configureWindowFlags(params);
        params.packageName = getContext().getPackageName();

        return params;
    }

    @TargetApi(19)
    public void configureWindowFlags(WindowManager.LayoutParams params) {
        // Same window-type choice as NotificationCleanDialog: on API 25 and later, overlay
        // permission picks TYPE_PHONE and its absence picks TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (PermissionUtils.hasOverlayPermission()) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    private class CloseDialogReceiver extends CMBaseReceiver {

        @Override
        public void onPreReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                dismiss();
            }
        }

        @Override
        public void onAsyncReceive(Context context, Intent intent) {

        }
    }

    /**
     * The main looper keeps animateBack on the UI thread.
     */
    Handler handler = new DelayHandlerB(this, Looper.getMainLooper());

    void animateBack() {
        // Each cycle shows the switch going from off to on, and cancelling the old animator keeps
        // two slides from overlapping.
        switchButton.setChecked(false);
        if(animator != null) {
            animator.cancel();
        }
        // The hand jumps back to -28 dp, then slides to 0 over 500 ms.
        animator = ValueAnimator.ofFloat(offsetX, 0);
        animator.addUpdateListener(new TranslationUpdateListenerB(this));
        animator.addListener(new CheckedAnimatorListenerB(this));
        animator.setDuration(500);
        animator.start();
    }

    @Override
    protected void onCreateContent() {
        setContentView(R.layout.layout_accessibilty_notification_clean_b);
        setAnimationEnabled(false);
        // Unlike the first dialog, this one sets the alpha of the whole content view and checks it
        // for null first.
        if (contentView != null)
            contentView.setAlpha(1);
        contentView2 = findViewById(R.id.animView);
        contentBox = findViewById(R.id.nc_content_box);
        switchButton = (CommonSwitchButton) findViewById(R.id.csb_notification_disturb);
        handView = (ImageView) findViewById(R.id.nc_ripple_hand);
        switchButton.setChecked(false);

        offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -28,
                getContext().getResources().getDisplayMetrics());
        handView.setTranslationX(offsetX);


        // The first message, after 1 s, starts the hand loop.
        handler.sendEmptyMessageDelayed(1, 1000);



        registerCloseReceiver(getContext());

        // The intercept view forwards its clicks to this box through PerformClickListener, so both
        // taps reach the same slideOut.
        contentBox.setOnClickListener(new DismissClickListenerB(this));
        findViewById(R.id.nc_intercept_view).setOnClickListener(new PerformClickListener(this));


    }

    private void animateCollapse() {
        // Runs from the current height down to 0 in 300 ms; a 600 px view gives 600 at the start
        // and 0 at the end.
        ValueAnimator animator = ValueAnimator.ofFloat(contentView2.getHeight(), 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new CollapseUpdateListener(this));
        animator.start();
    }

    @Override
    protected void slideOut() {
        // The dismissing flag limits the slide to one run, however many taps or back presses
        // arrive.
        if (dismissing)
            return;
        dismissing = true;

        // The reverse of animateCollapse: from 0 up to the height in 300 ms, speeding up.
        ValueAnimator animator = ValueAnimator.ofFloat(0, contentView2.getHeight());
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new SlideUpdateListener(this));
        animator.addListener(new SlideEndListener(this));
        animator.start();

    }
    @Override
    protected void onRelease() {
        // Unregisters before dismissing, then drops any pending message 1 and cancels the hand
        // animator so the loop does not restart.
        unregisterCloseReceiver(getContext());
        dismiss();
        handler.removeMessages(1);
        if(animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onShow() {
        // The collapse plays each time the pop-up is shown.
        animateCollapse();
    }

    @Override
    public boolean onBackPressed() {
        slideOut();
        return super.onBackPressed();
    }

    @Override
    protected void onHide() {
        //do nothing
    }
}
