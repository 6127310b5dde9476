/*
 * Single shared registry of the overlay windows added to the window manager. Show requests are
 * posted to the main handler as show tasks, which reuse or create a window and record it in
 * popWindows. Removals are also posted, as remove tasks. The listener callbacks make a window
 * visible and focused, hide it, or queue its removal, and each of them ignores a destroyed window.
 */
package com.alterel.function.grants.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;

public class PopWindowManager
    implements PopWindowListener {

	private static PopWindowManager instance = null;
	WindowManager windowManager = null;
	private Context context = null;
	
	Handler handler = MoSecurityApplication.getInstance().getMainHandler(); 
	
	public static interface PopWindowCallback {
	    public void onWindowCreated(PopWindow window);
	};
	
	PopWindowCallback callback;
	
	/**
	 * Windows currently added, in creation order; show tasks append and remove tasks delete, both
	 * from the main handler.
	 */
	ArrayList<PopWindow> popWindows = null;

	private PopWindowManager() {
		super();
		context = MoSecurityApplication.getAppContext();
		// 获取窗口管理器
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		popWindows = new ArrayList<PopWindow>();
	}

	public static PopWindowManager getInstance() {
		if (instance == null) {
			instance = new PopWindowManager();
		}

		return instance;
	}
	
	public PopWindow findWindow(Class<? extends PopWindow> className) {
		if (null == popWindows || popWindows.isEmpty()) {
			return null;
		}

		for (PopWindow window: popWindows) {
			// Exact class match, so a subclass of the requested class is not found; the first
			// match wins.
			if (window.getClass() == className) {
				return window;
			}
		}

		return null;
	}

	public void showWindow(Class<? extends PopWindow> className, boolean newWindow, Bundle arguments) {
		showWindowWithCallback(className, newWindow, arguments, null);
	}

	public void showWindowWithCallback(Class<? extends PopWindow> window, boolean force, Bundle arguments, PopWindowCallback callback) {
		// Always deferred, even when called on the main thread, so the window exists only after
		// the posted task runs.
		handler.post(new PopWindowShowTask(this, window, force, arguments, callback));
	}

	@Override
	public void onPopShow(PopWindow window) {
		if (window.isDestroyed()) {
			return;
		}

		// Removal is deferred to the handler rather than done inline, so it runs after the current
		// callback returns.
		handler.post(new PopWindowRemoveTask(this, window));
	}

	@SuppressLint("NewApi") @Override
	public void onPopDismiss(PopWindow window) {
		if (window.isDestroyed()) {
			return;
		}

		try {
			final View contentView = window.getRootView();

			// 显示
			contentView.setVisibility(View.VISIBLE);

			contentView.requestFocus();
			// clear all
			clearAllFocus();

			if (window.isAnimationEnabled()) {
				window.slideIn();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	private void clearAllFocus() {
		for (PopWindow pw : popWindows) {
			pw.getRootView().clearFocus();
		}
	}

	@Override
	public void onPopClose(PopWindow window) {
		if (window.isDestroyed()) {
			return;
		}

		window.getRootView().setVisibility(View.GONE);

		window.getRootView().clearFocus();
	}

	
	public void dismissAll() {
	    if (null != popWindows && !popWindows.isEmpty()) {
	        for (PopWindow window : popWindows) {
	            // Only queues removals; the list changes later, inside the posted tasks, so
	            // iterating it here is not disturbed.
	            onPopShow(window);
	        }
	    }
	    
	}
}
