/*
 * A button that, on the first touch it receives while the stored JunkSettings flag is unset, sets
 * that flag and logs whether the event arrived through an obscured window. Touches always go on to
 * normal button handling.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.alterel.junk.files.JunkSettings;
import com.alterel.util.OpLog;

public class PermissionCheckBtn extends Button {
	
	private boolean permissionChecked = false;
	
	public PermissionCheckBtn(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPermissionState();
	}
	
	public PermissionCheckBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPermissionState();
	}
	
	public PermissionCheckBtn(Context context) {
		super(context);
		initPermissionState();
	}
	

	private void initPermissionState(){
		JunkSettings settings = JunkSettings.getInstance();
		permissionChecked = settings.isPermissionChecked();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each instance reads the flag once at construction, so instances created before the first
		// touch may each log once.
		if(permissionChecked){
			return super.dispatchTouchEvent(event);
		}
		permissionChecked = true;
		JunkSettings settings = JunkSettings.getInstance();
		settings.setPermissionChecked(true);
		boolean isObscured = (event.getFlags()&MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0;
		OpLog.log("PermissionBtn", "isObscured:"+isObscured);
		return super.dispatchTouchEvent(event);
	}
	
}
