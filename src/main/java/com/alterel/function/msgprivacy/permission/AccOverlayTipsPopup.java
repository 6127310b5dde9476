/*
 * Shows a full-screen translucent overlay that guides the user through granting a permission,
 * configured from an arguments bundle. onCreateContent builds one of two tip types. Type 1 shows
 * the app icon and name over a ripple view; type 2 shows the description, shifts the switch handle
 * left and queues a delayed message on autoCloseHandler. While the overlay is shown, a receiver
 * dismisses it on a system-dialog close or on a custom close action. onRelease unregisters that
 * receiver and stops the ripple, the pending message and the slide animation before dismissing.
 */
package com.alterel.function.msgprivacy.permission;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.function.grants.ui.BasePopWindow;
import com.alterel.ncmanager.widget.switchbtn.CommonSwitchButton;
import com.alterel.notificationclean.widget.NCRippleView;
import com.alterel.util.DeviceInfo;
import com.alterel.commons.CMBaseReceiver;
import com.cmcm.lite.R;

public class AccOverlayTipsPopup extends BasePopWindow {

	/**
	 * Read from bundle_source in onCreateContent; stays 0 when there are no arguments.
	 */
	public byte source = 0;
	private long shownTime = 0;
	
	/**
	 * Stays 1 only when there are no arguments. A bundle without bundle_type yields 0, which
	 * matches neither the type 1 branch nor the type 2 branch in onCreateContent.
	 */
	int tipType = 1;
	/**
	 * When true, a numbered step icon is drawn left of the title: number 1 for tip type 2, number
	 * 2 for any other type.
	 */
	boolean twoType = false;
	
	ImageView handleImage;
	CommonSwitchButton switchButton;
	NCRippleView rippleView;
	/**
	 * Minus 40dp converted to pixels; it is both the handle's starting translation and the slide
	 * animation's start value.
	 */
	private float hiddenOffset;
	private ValueAnimator slideAnimator;
	
	
	//广播接受者
	private CloseDialogReceiver closeReceiver = null;
	
	private class CloseDialogReceiver extends CMBaseReceiver {
		@Override
		public void onPreReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Pressing home or recents broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, so the overlay goes
			// away when the user leaves the screen.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				//关闭
				AccOverlayTipsPopup.this.dismiss();
			}
			
			// Lets other code close the popup by broadcasting this action string.
			if ("action.accandoverlaytipspop.close".equals(action)) {
				AccOverlayTipsPopup.this.dismiss();
				
			}
		}

		@Override
		public void onAsyncReceive(Context context, Intent intent) {
			
		}
	}
	
	/**
	 * 注册广播接收器
	 * 
	 * @param context
	 */
	private void registerCloseReceiver(Context context) {
		// The null check stops repeated calls from registering a second receiver.
		if (closeReceiver == null) {
			closeReceiver = new CloseDialogReceiver();
			
			IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			
			filter.addAction("action.accandoverlaytipspop.close");
			context.registerReceiver(closeReceiver, filter);
		}
	}
	
	/**
	 * 停止广播接收
	 * 
	 * @param context
	 */
	private void unregisterCloseReceiver(Context context) {
		if (closeReceiver != null) {
			context.unregisterReceiver(closeReceiver);
		}
	}
	
	@Override
	protected LayoutParams createLayoutParams() {
		LayoutParams params = new LayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		// FLAG_NOT_TOUCH_MODAL passes touches outside the window's bounds to the windows behind
		// it.
		params.flags |= (LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | LayoutParams.FLAG_NOT_TOUCH_MODAL );
		params.format = PixelFormat.TRANSLUCENT;
		params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		// Chooses the window type on the same params object before it is returned.
		configureWindowFlags(params);
		params.packageName = getContext().getPackageName();
		return params;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void configureWindowFlags(LayoutParams params) {
		// API 19 and later use TYPE_TOAST; older releases use TYPE_PHONE.
		if (Build.VERSION.SDK_INT >= 19) {
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
	}
	
	@Override
	protected void onCreateContent() {
		setAnimationEnabled(false);
		String desc = "";
		String title = "";
		// Without arguments, title and description stay empty and tipType keeps its default of 1.
		if(getArguments() != null){
			source = getArguments().getByte("bundle_source", (byte) 0);
			desc = getArguments().getString("bundle_desc");
			title = getArguments().getString("bundle_title");
			tipType = getArguments().getInt("bundle_type");
			twoType = getArguments().getBoolean("bundle_two_type");
		}

		setContentView(R.layout.layout_acc_and_overlay_tips);
		//content
      TextView textView = ((TextView)findViewById(R.id.acc_and_overlay_title));

      // Type 1 always uses a title from resources, with a separate string on Samsung devices; any
      // other type shows the bundle title.
      textView.setText(tipType == 1 ?
            (DeviceInfo.isSamsung() ? getContext().getString(R.string.junk_acc_guide_pop_title_samsung) : getContext().getString(R.string.junk_acc_guide_pop_title)) : title);
      if(twoType){
	      Drawable drawable = null;
	      if(tipType == 2){
		      drawable = getContext().getResources().getDrawable(R.drawable.junk_clean_permission_icon_number1);
	      }else{
		      drawable = getContext().getResources().getDrawable(R.drawable.junk_clean_permission_icon_number2);
	      
	      }
	      // setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
	      // to its minimum size first.
	      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	      textView.setCompoundDrawables(drawable, null, null, null);
	      textView.setCompoundDrawablePadding(16);
      }
      ((TextView)findViewById(R.id.acc_and_overlay_desc)).setText(desc);
      ((ImageView)findViewById(R.id.acc_and_overlay_icon)).setImageResource(R.drawable.main_icon);
      ((TextView)findViewById(R.id.acc_and_overlay_name)).setText(
              getContext().getString(R.string.app_short_name));
		//content end
		//close button
		ImageView closeImg = (ImageView)findViewById(R.id.close_img);
		if (closeImg != null) {
			closeImg.setOnClickListener(new RetryClickListener(this));
		}
		//close button end
		if(tipType == 2){
			findViewById(R.id.acc_and_overlay_desc).setVisibility(View.VISIBLE);
			findViewById(R.id.acc_and_overlay_icon).setVisibility(View.GONE);
			findViewById(R.id.acc_and_overlay_name).setVisibility(View.GONE);
		}else{
			findViewById(R.id.acc_and_overlay_desc).setVisibility(View.GONE);
			findViewById(R.id.acc_and_overlay_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.acc_and_overlay_name).setVisibility(View.VISIBLE);
		}
		View grayView = (View) findViewById(R.id.acc_and_overlay_gray_view);
		grayView.setVisibility(View.VISIBLE);
		grayView.setOnClickListener(new CancelClickListener(this));
		handleImage = ((ImageView) findViewById(R.id.acc_and_overlay_handle));
		switchButton = ((CommonSwitchButton) findViewById(R.id.acc_and_overlay_switch_btn));
		switchButton.setChecked(false);
		rippleView = (NCRippleView) findViewById(R.id.acc_and_overlay_ripple_view);
		
		if(tipType == 1){
			rippleView.setVisibility(View.VISIBLE);
			switchButton.setVisibility(View.INVISIBLE);
			rippleView.setOnClickListener(new NoopClickListener(this));
			// View.post delays DelayedHideTask until the ripple view is attached.
			rippleView.post(new DelayedHideTask(this));
			
		}
		if(tipType == 2){
			switchButton.setVisibility(View.VISIBLE);
			rippleView.setVisibility(View.INVISIBLE);
			// Starts the switch handle 40dp to the left; playSwitchAnimation animates it back to 0.
			hiddenOffset = TypedValue.applyDimension(
	   	    		 TypedValue.COMPLEX_UNIT_DIP, -40, getContext().getResources().getDisplayMetrics());
			handleImage.setTranslationX(hiddenOffset);
			// Message 1 reaches DelayedHideHandler one second later; onRelease removes it if the
			// popup is released first.
			autoCloseHandler.sendEmptyMessageDelayed(1, 1000);
		}
		
		// Records, on the elapsed-since-boot clock, when the content was built.
		shownTime = SystemClock.elapsedRealtime();
		registerCloseReceiver(getContext());
	}

	void playSwitchAnimation(){
		 // Cancelling any running animator first makes repeated calls restart from hiddenOffset,
		 // instead of running two animators on the handle at once.
		 switchButton.setChecked(false);
      if (slideAnimator != null) slideAnimator.cancel();
      // Animates the handle from minus 40dp back to 0 over 500ms, with updates handled by
      // SwitchTranslationListener.
      slideAnimator = ValueAnimator.ofFloat(hiddenOffset, 0);
      slideAnimator.addUpdateListener(new SwitchTranslationListener(this));
      slideAnimator.addListener(new SwitchAnimationEndListener(this));
      slideAnimator.setDuration(500);
      slideAnimator.start();
    }
	
	/**
	 * A field initializer, so the handler exists from construction, before onCreateContent sends
	 * message 1 to it.
	 */
	Handler autoCloseHandler = new DelayedHideHandler(this, Looper.getMainLooper());
	
	@Override
	protected void onShow() {
	}
	
	@Override
	protected void onRelease() {
		// The receiver, ripple, pending message and animator are all stopped before dismiss is
		// called.
		unregisterCloseReceiver(getContext());
		
		if(rippleView != null){
			rippleView.stopRipple();
		}
		autoCloseHandler.removeMessages(1);
		if (slideAnimator != null) slideAnimator.cancel();
		dismiss();
    }
	
	@Override
	protected void onHide() {
    }

	@Override
	public boolean onBackPressed() {
		// Dismisses first, then returns the base class's decision on whether the key is consumed.
		dismiss();
		return super.onBackPressed();
    }

	@Override
	protected void slideOut() {
		dismiss();
	}
}
