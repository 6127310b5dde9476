/*
 * Plain Activity variant: a helper hook runs before the framework's onCreate, and orientation
 * requests reach the framework only when the helper allows them.
 */
package com.cmcm.lite.bugfix.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cmcm.lite.bugfix.TranslucentHelper;

/**
 * 透明或浮动主题的Activity基类，屏幕方向请求交由TranslucentHelper判断
 */
public class TranslucentOrFloatingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede super.onCreate so the hook acts before base initialization.
		TranslucentHelper.onBeforeCreate(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// 由TranslucentHelper决定是否忽略屏幕方向请求
		if (TranslucentHelper.shouldSkipOrientationRequest(this)) {
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}
}
