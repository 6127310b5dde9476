/*
 * Full-screen overlay pop-up that shows a switch being turned on. A hand image slides from -40 dp
 * back to 0, then the switch turns on, and the cycle repeats every 2 seconds through DelayHandler,
 * TranslationUpdateListener and CheckedAnimatorListener. onCreateContent inflates the layout,
 * applies an optional title and button text from the arguments, and starts both the loop and the
 * ripple. slideOut shrinks and fades the content before dismissing. A close-system-dialogs
 * receiver also dismisses it, and onRelease must run to unregister that receiver and stop the
 * loop.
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.function.grants.ui.BasePopWindow;
import com.alterel.function.msgprivacy.permission.PermissionUtils;
import com.alterel.ncmanager.widget.switchbtn.CommonSwitchButton;
import com.alterel.notificationclean.widget.NCRippleView;
import com.alterel.commons.CMBaseReceiver;
import com.cmcm.lite.R;

public class NotificationCleanDialog extends BasePopWindow {

    View animatedView;

    ImageView handView;
    TextView buttonView;
    TextView titleView;
    CommonSwitchButton switchButton;
    TextView gotItView;
    NCRippleView rippleView;

    /**
     * Only the hand animator is kept, so that onRelease and the next animateBack can cancel it;
     * the slide-out fade uses a local animator.
     */
    private ValueAnimator animator;

    /**
     * Set once slideOut starts, so later back presses and clicks do not start it again.
     */
    private boolean dismissing;
    /**
     * The hand's starting X translation in pixels, equal to -40 dp; at density 2.0 this is -80 px.
     */
    private float offsetX;
    private CloseDialogReceiver receiver = null;

    private void registerCloseReceiver(Context context) {
        // Registers only while no receiver exists, so repeated calls do not add duplicate
        // registrations.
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
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it.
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
        // On API 25 and later, overlay permission picks TYPE_PHONE and its absence picks
        // TYPE_TOAST; API 19 to 24 always uses TYPE_TOAST, and older releases use TYPE_PHONE.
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
     * Bound to the main looper, so animateBack runs on the UI thread.
     */
    Handler handler = new DelayHandler(this, Looper.getMainLooper());

    void animateBack() {
        // Unchecking first makes each cycle show the switch going from off to on; cancelling the
        // old animator keeps two animations from moving the hand at once.
        switchButton.setChecked(false);
        if(animator != null) {
            animator.cancel();
        }
        // Starting at offsetX makes the hand jump back to -40 dp and then slide to 0 over 500 ms.
        animator = ValueAnimator.ofFloat(offsetX, 0);
        animator.addUpdateListener(new TranslationUpdateListener(this));
        animator.addListener(new CheckedAnimatorListener(this));
        animator.setDuration(500);
        animator.start();
    }

    @Override
    protected void onCreateContent() {
        setContentView(R.layout.layout_accessibilty_notification_clean);
        setAnimationEnabled(false);
        // Starts at full background alpha; the slide-out fade lowers it from 255 to 0.
        contentView.getBackground().setAlpha(255);
        animatedView = findViewById(R.id.animView);
        gotItView = (TextView) findViewById(R.id.got_it);
        switchButton = (CommonSwitchButton) findViewById(R.id.csb_notification_disturb);
        handView = (ImageView) findViewById(R.id.nc_ripple_hand);
        titleView = (TextView) findViewById(R.id.noti_clean_permission_title);
        // buttonView and gotItView are looked up by the same id, so the button text set below
        // shows on the view whose click dismisses.
        buttonView = (TextView) findViewById(R.id.got_it);
        switchButton.setChecked(false);

        offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -40,
                getContext().getResources().getDisplayMetrics());
        handView.setTranslationX(offsetX);

        // The first message, after 1 s, starts the hand loop.
        handler.sendEmptyMessageDelayed(1, 1000);

       if (getArguments() != null) {
           // Missing or empty arguments keep the layout's own texts.
           String title = getArguments().getString("bundle_title", "");
           String button = getArguments().getString("bundle_button", "");
           if (!TextUtils.isEmpty(title))
               titleView.setText(title);
           if (!TextUtils.isEmpty(button))
               buttonView.setText(button);
       }
       gotItView.setOnClickListener(new DismissClickListener(this));

        registerCloseReceiver(getContext());

        rippleView = (NCRippleView) findViewById(R.id.nc_ripple_view);
        rippleView.setOnClickListener(new NoopClickListener(this));
        // Posted to the view's queue, so the ripple starts after onCreateContent returns.
        rippleView.post(new StartRippleRunnable(this));


    }

    @Override
    protected void slideOut() {
        if (dismissing)
            return;
        dismissing = true;

        // Reads the width now, so the view must already be laid out; the view moves right by half
        // its width, shrinks to 0 and tilts -15 degrees, and AnticipateInterpolator pulls it back
        // first.
        int width = animatedView.getWidth();
        animatedView.animate().scaleX(0).scaleY(0).translationX(width/2).rotation(-15).setDuration(500)
                .setInterpolator(new AnticipateInterpolator(1.0F))
                .setListener(new FinishAnimatorListener(this)).start();
        // A separate fade over the same 500 ms; because it is local, onRelease does not cancel it.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new AlphaUpdateListener(this));
        animator.start();

    }
    @Override
    protected void onRelease() {
        // Unregisters before dismissing, then stops the ripple, drops any pending message 1 and
        // cancels the hand animator, so no later callback restarts the loop.
        unregisterCloseReceiver(getContext());
        dismiss();
        rippleView.stopRipple();
        handler.removeMessages(1);
        if(animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onShow() {
        postDelayed(new EmptyRunnable(this), 300);
    }

    @Override
    public boolean onBackPressed() {
        slideOut();
        // slideOut starts the exit animation, and the base class's result decides whether the back
        // press is consumed.
        return super.onBackPressed();
    }

    @Override
    protected void onHide() {
    }
}
