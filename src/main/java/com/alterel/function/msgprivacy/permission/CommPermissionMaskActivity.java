/*
 * Shows a full-screen hint layout chosen by the permission_type extra, and closes itself on the
 * first touch that reaches the activity. show launches it after a short delay. Types 7 to 10 each
 * map to one layout, and type 9 uses a separate notification layout from API 23 on. Any other
 * value leaves the activity without a content view.
 */
package com.alterel.function.msgprivacy.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.alterel.ncmanager.widget.switchbtn.CommonSwitchButton;
import com.cmcm.lite.R;

public class CommPermissionMaskActivity extends Activity {

	private byte permissionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		permissionType = intent.getByteExtra("permission_type", (byte)0);

		setupContentView();
	}
	
	public static void show(Context context, byte permissionType) {
		Handler handler = new Handler();
		// new Handler() binds to the calling thread's looper, so show must be called from a thread
		// that has one; PermissionMaskLauncher runs 600ms later.
		handler.postDelayed(new PermissionMaskLauncher(context, permissionType), 600);
	}
	
	private void setupContentView() {
		int contentLayout = 0;
		switch (permissionType) {
		case 7:
			contentLayout = R.layout.permission_mask_float_window;
			break;

		case 8:
			contentLayout = R.layout.permission_mask_system_settings;
			break;

		case 9:
			if (Build.VERSION.SDK_INT >= 23) {
				contentLayout = R.layout.permission_mask_notification_v23;
			} else {
		    	contentLayout = R.layout.permission_mask_notification;
			}
			break;

		case 10:
			contentLayout = R.layout.permission_mask_power_list;
			break;
		}
		
		if (contentLayout != 0) {
			setContentView(contentLayout);
			// Only some mask layouts contain this switch, so the code checks that it exists before
			// configuring it.
			if (findViewById(R.id.common_switch_button) != null) {
				((CommonSwitchButton)findViewById(R.id.common_switch_button)).setTouchDispath(true);
			}
		}
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes finishes the activity.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
