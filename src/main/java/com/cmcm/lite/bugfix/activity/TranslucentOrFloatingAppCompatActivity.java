/*
 * AppCompatActivity variant of the same pattern: a helper hook runs before onCreate, and
 * orientation requests are dropped whenever the helper says to skip them.
 */
package com.cmcm.lite.bugfix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cmcm.lite.bugfix.TranslucentHelper;

/**
 * 透明或浮动主题的Activity基类，屏幕方向请求交由TranslucentHelper判断
 */
public class TranslucentOrFloatingAppCompatActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TranslucentHelper.onBeforeCreate(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// 由TranslucentHelper决定是否忽略屏幕方向请求
		if (TranslucentHelper.shouldSkipOrientationRequest(this)) {
			// Dropping the call leaves the current orientation untouched.
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}
}
