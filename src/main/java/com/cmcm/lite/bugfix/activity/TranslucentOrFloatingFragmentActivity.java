/*
 * FragmentActivity variant: TranslucentHelper's hook runs ahead of the framework's onCreate, and
 * setRequestedOrientation forwards only when the helper permits.
 */
package com.cmcm.lite.bugfix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cmcm.lite.bugfix.TranslucentHelper;

/**
 * 透明或浮动主题的Activity基类，屏幕方向请求交由TranslucentHelper判断
 */
public class TranslucentOrFloatingFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Ordering matters: the hook must run before super.onCreate starts activity setup.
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
