/*
 * Bottom-anchored overlay that guides the user through enabling notification access by sliding a
 * handle onto a switch. onCreateContent builds the views from the bundle arguments and queues
 * message 1 on TipHandler. Each message runs showTip, whose animator moves the handle from
 * slideOffset to zero while TipAnimatorUpdateListener widens the switch gap.
 * TipAnimatorEndListener then checks the switch and queues message 1 again 2 s later, so the slide
 * repeats while the window lives. A broadcast receiver dismisses the window, and onRelease
 * unregisters it and stops the pending message and animator.
 */
package com.alterel.function.msgprivacy.permission;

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
import android.provider.Settings;
import android.text.TextUtils;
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

public class NotificationAccessTipWindow extends BasePopWindow 
{
    /**
     * Read from the bundle_source argument; stays 0 when no arguments are given.
     */
    public byte source = 0;
    /**
     * Overwritten from bundle_type whenever arguments exist; getInt yields 0 if that key is
     * absent.
     */
    int type = 1;
    
    private CloseDialogReceiver receiver = null;    
    ImageView handleView;
    CommonSwitchButton switchButton;
    
    /**
     * Bound to the main looper, so showTip always touches the views on the UI thread whichever
     * thread sends the message.
     */
    Handler handler = new TipHandler(this, Looper.getMainLooper());
    
    private NCRippleView rippleView;
    private float slideOffset;
    private ValueAnimator slideAnimator;
    
    private void registerCloseReceiver(Context ctx) {
        // The null check stops a second call from registering a duplicate receiver.
        if (receiver == null) {
            receiver = new CloseDialogReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // The custom action lets other code close the tip by broadcast.
            filter.addAction("action.notificationaccess.close");
            ctx.registerReceiver(receiver, filter);
        }
    }
    
    private void unregisterCloseReceiver(Context ctx) {
        if (receiver != null) {
            ctx.unregisterReceiver(receiver);
        }
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams()
    {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // NOT_TOUCH_MODAL lets touches outside this bottom strip reach the settings screen
        // underneath.
        params.flags |= (WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        params.format = PixelFormat.TRANSLUCENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        
        configureWindowFlags(params);
        
        params.packageName = getContext().getPackageName();
        return params;
    }

    @TargetApi(19)
    public void configureWindowFlags(WindowManager.LayoutParams params) {

        // From API 23, TYPE_SYSTEM_ALERT needs the draw-over-apps grant, so without that grant the
        // window uses TYPE_TOAST instead. API 19 to 22 use TYPE_SYSTEM_ALERT, and older releases
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 23 &&
                    !Settings.canDrawOverlays(MoSecurityApplication.getAppContext()))
            {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    @Override
    protected void onCreateContent()
    {
        setAnimationEnabled(false);

    	String desc = "", msg = "";
        if (getArguments() != null) {
        	source = getArguments().getByte("bundle_source", (byte) 0);
	    	desc = getArguments().getString("bundle_desc");
	    	msg = getArguments().getString("bundle_title");
	    	type = getArguments().getInt("bundle_type");
        }

	    // A missing or empty title falls back to a string resource; the description is used as
	    // given.
	    if (TextUtils.isEmpty(msg)){
	    	msg = getContext().getString(R.string.junk_acc_guide_pop_title);
	    }

        setContentView(R.layout.layout_grant_notification_access_tips);
		TextView tv = (TextView) findViewById(R.id.acc_and_overlay_title);
		tv.setText(msg);
    
		TextView desc_view = (TextView) findViewById(R.id.acc_and_overlay_desc);
		desc_view.setText(desc);

        ImageView iconView = (ImageView) findViewById(R.id.acc_and_overlay_icon);
        iconView.setImageResource(R.drawable.main_icon);

        final TextView nameView = (TextView) findViewById(R.id.acc_and_overlay_name);
        nameView.setText(getContext().getString(R.string.app_short_name));

        desc_view.setVisibility(View.GONE);
		iconView.setVisibility(View.VISIBLE);
		nameView.setVisibility(View.VISIBLE);
	    
	    ImageView img = (ImageView) findViewById(R.id.close_img);
		if (img != null) {
		    img.setOnClickListener(new TipCloseClickListener(this));
		}

        handleView = (ImageView) findViewById(R.id.acc_and_overlay_handle);
        switchButton = (CommonSwitchButton) findViewById(R.id.acc_and_overlay_switch_btn);
        // The switch starts unchecked. It is checked at the end of each slide and unchecked again
        // when the next slide starts.
        switchButton.setChecked(false);

        rippleView = (NCRippleView) findViewById(R.id.acc_and_overlay_ripple_view);

        switchButton.setVisibility(View.VISIBLE);
        rippleView.setVisibility(View.INVISIBLE);

        // Converts -40 dp to pixels, for example -120 px at density 3. The handle starts this far
        // left and slides to zero.
        slideOffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                -40f,
                getContext().getResources().getDisplayMetrics()
        );
        handleView.setTranslationX(slideOffset);
        // The first slide starts 1 s after the content is built.
        handler.sendEmptyMessageDelayed(1, 1000);

	    registerCloseReceiver(getContext());
    }
    
    void showTip() {
        switchButton.setChecked(false);

        // A new animator replaces any earlier one, so only one animator drives the handle at a
        // time.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }

        // Slides from slideOffset to 0 over 500 ms. The update listener moves the handle, and the
        // end listener checks the switch and schedules the next run.
        slideAnimator = ValueAnimator.ofFloat(slideOffset, 0f);
        slideAnimator.addUpdateListener(new TipAnimatorUpdateListener(this));
        slideAnimator.addListener(new TipAnimatorEndListener(this));
        slideAnimator.setDuration(500);
        slideAnimator.start();
    }
    
    private class CloseDialogReceiver extends CMBaseReceiver {
	    
        @Override
        public void onPreReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Both actions just dismiss the window. ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when
            // the user presses home or opens recents, for example.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            	dismiss();
            }
    
            if ("action.notificationaccess.close".equals(action)) {
            	dismiss();
            }
        }
    
        @Override
        public void onAsyncReceive(Context context, Intent intent) {
        }
    }
    
    @Override
    protected void onShow()
    {
    }

    @Override
    protected void onHide()
    {
    }

    @Override
    protected void slideOut()
    {
        // There is no slide-out animation; the window is dismissed at once.
        dismiss();
    }
    
    @Override
    protected void onRelease()
    {
        // Unregisters the receiver and stops the ripple, the queued tip message and the running
        // slide before dismissing.
        unregisterCloseReceiver(getContext());

        if (rippleView != null)
            rippleView.stopRipple();
        handler.removeMessages(1);

        if (slideAnimator != null) {
            slideAnimator.cancel();
        }

        dismiss();
    }
    
    @Override
    public boolean onBackPressed() {
    	// Dismisses the tip before letting the base class handle the back press.
    	dismissTip();
        return super.onBackPressed();
    }
    
    final void dismissTip() {
    	dismiss();
    }
}
