/*
 * Base for full-screen overlay windows driven by a manager object. A subclass supplies its content
 * with setContentView inside onCreateContent and reacts in onShow, onHide and onRelease, while the
 * package-private show, hide and destroy calls come from the side that called setManager.
 * checkState requires both the manager and the content view before use. getLayoutParams describes
 * a portrait, translucent overlay whose size, type and flags depend on the API level. A key
 * listener on the content view turns Back into slideOut or dismiss unless the subclass's
 * onKeyEvent consumes it first.
 */
package com.alterel.function.grants.ui;

import static android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
import static android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
import static android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static android.view.WindowManager.LayoutParams.MATCH_PARENT;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.ixvatra.security.core.MoSecurityApplication;

public abstract class PopWindow {
	
	/**
	 * The application instance from the constructor, used for inflation, services and the package
	 * name.
	 */
	private Context context = null;
	public View contentView = null;
	private View.OnKeyListener keyListener = null;
	private PopWindowListener manager = null;
	private boolean isShowing = false;
	private Bundle arguments = null;
	private boolean isDestroyed = false;
	/**
	 * Never assigned in this class, so getLayoutParams builds fresh params on each call.
	 */
	private WindowManager.LayoutParams layoutParams = null;
	private PopWindowManager.PopWindowCallback callback;
	private boolean animationEnabled = true;
    boolean isDismissing;

    /**
     * Uses the application context rather than an activity, so a window can be built with no
     * activity running.
     */
    public PopWindow(){
		context = MoSecurityApplication.getInstance();
		keyListener = new KeyHandler();
	}
	
	/*****************************Outter Method*********************************/
	protected void setCallback(PopWindowManager.PopWindowCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Inflates without a parent and attaches the Back handler. OnKeyListener only receives events
	 * while the view has focus.
	 */
	protected void setContentView(int resId) {
		contentView = View.inflate(context, resId, null);
		attachKeyListener();
	}
	
	protected void attachKeyListener() {
		contentView.setOnKeyListener(keyListener);
	}
	
	/**
	 * Returns null until setContentView has run.
	 */
	protected View findViewById(int id) {
		if(contentView != null)
			return contentView.findViewById(id);
		return null;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void slideOut(){
        if (isDismissing) return;
        if (Build.VERSION.SDK_INT <= 14) return;
        int width = contentView.getWidth();
		contentView.animate().translationX(width).setDuration(200).setInterpolator(new DecelerateInterpolator())
				.setListener(new PopWindowAnimatorListener(this)).start();

    }

	/**
	 * Hands this window to the manager listener; no local state changes here.
	 */
	public void dismiss() {
        manager.onPopShow(this);
	}
	
	protected Context getContext() {
		return context;
	}
	
	protected Bundle getArguments() {
		return arguments;
	}
	
	protected View getContentView() {
		return contentView;
	}
	
	View getRootView() {
		return contentView;
	}
	
	/*****************************Inner Method*********************************/
	void onCreateView() {
		onCreateContent();
	}
	
	/**
	 * onRelease runs before the references are cleared, so a subclass can still reach its views
	 * while releasing.
	 */
	void destroy() {
		isDestroyed = true;
		onRelease();
		contentView = null;
		keyListener = null;
	}
	
	/**
	 * Notifies the manager first, then the subclass, and marks the window as showing last.
	 */
	void show() {
		manager.onPopDismiss(this);
		onShow();
		isShowing = true;
	}
	
	void hide() {
		manager.onPopClose(this);
		onHide();
		isShowing = false;
	}
	
	// makes the root view visible and slides it in from the right when animation is enabled
	protected void slideIn() {
		View view = getRootView();
		view.setVisibility(View.VISIBLE);
		if (isAnimationEnabled()) {
			// The view starts one width to the right and slides to 0 over 200ms. Before layout the
			// width is 0, so there is no visible slide.
			view.setTranslationX(view.getWidth());
			view.animate().translationX(0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
		}
	}
	
	void setManager(PopWindowListener manager) {
		this.manager = manager;
	}
	
	void setArguments(Bundle arguments) {
		this.arguments = arguments;
	}
	
	/**
	 * Throws the unchecked PopWindowException naming whichever requirement is missing, the manager
	 * checked first.
	 */
	void checkState() {
		if (manager == null) {
			throw new PopWindowException("PopWindowManager cannot be null");
		}
		
		if (contentView == null) {
			throw new PopWindowException("ContentView cannot be null");
		}
	}
	
	WindowManager.LayoutParams getLayoutParams() {
		if (layoutParams != null){
			return layoutParams;
		}
		return createLayoutParams();
	}
	
	boolean isDestroyed() {
		return isDestroyed;
	}

	/*****************************Abstract Method*********************************/
	protected abstract void onCreateContent();
	protected abstract void onRelease();
	protected abstract void onShow();
	protected abstract void onHide();
    protected void onWindowReady(){}

	@SuppressLint("NewApi")
	protected WindowManager.LayoutParams createLayoutParams(){
		WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
		configureWindowFlags(mLayoutParams);
		mLayoutParams.systemUiVisibility = Build.VERSION.SDK_INT >= 19 ? 0x1606 : 0x1604;
		mLayoutParams.format = PixelFormat.TRANSLUCENT;
		mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		mLayoutParams.packageName = context.getPackageName();
		return mLayoutParams;
	}

	@SuppressLint("NewApi")
	private void configureWindowFlags(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Point size = new Point();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = windowManager.getDefaultDisplay();
            d.getRealSize(size);
            params.width = MATCH_PARENT;
            params.height = size.y > size.x ? size.y : size.x;
			params.gravity = Gravity.TOP;
			params.flags = FLAG_FULLSCREEN | FLAG_LAYOUT_NO_LIMITS | FLAG_SHOW_WHEN_LOCKED | FLAG_DISMISS_KEYGUARD
					| FLAG_HARDWARE_ACCELERATED | FLAG_TRANSLUCENT_STATUS | FLAG_TRANSLUCENT_NAVIGATION;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
            params.width = MATCH_PARENT;
            params.height = MATCH_PARENT;
			params.flags = FLAG_DISMISS_KEYGUARD | FLAG_ALT_FOCUSABLE_IM;
			if (Build.VERSION.SDK_INT >= 11) {
				params.flags = params.flags | FLAG_HARDWARE_ACCELERATED;
			}

			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
	}

	boolean isAnimationEnabled() {
		return animationEnabled;
	}
	
	public void setAnimationEnabled(boolean enable) {
		animationEnabled = enable;
	}

	protected boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
		return false;
	}

	
	/*************************Internal Class************************/
	private class KeyHandler implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			Log.e("sun", "PopWindowOnKey:" + keyCode);
			if (onKeyEvent(v, keyCode, event)){
				return true;
			}
			
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (animationEnabled){
					slideOut();
				}
				else {
					dismiss();
				}
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Unchecked, so checkState failures propagate without declarations.
	 */
	public static class PopWindowException extends RuntimeException {

		public PopWindowException(Throwable e) {
			super(e);
		}
		
		public PopWindowException(String e) {
			super(e);
		}
	}

}
