/*
 * Base class for overlay windows that a PopWindowManager adds outside any activity. A subclass
 * builds its content through setContentView, usually from onCreateView. The package-private hooks
 * performCreate, attach, detach and destroy call the subclass callbacks, and attach and detach
 * also notify the manager. verify requires both a manager and a content view. getWindowParams
 * builds window parameters that depend on the API level, and dismissAnimation slides the content
 * off to the right.
 */
package com.alterel.function.permission;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.ixvatra.security.core.MoSecurityApplication;

public abstract class PopWindow {

    private PopWindowCallback owner;

    private Context context = null;
    protected View contentView = null;
    
    private View.OnKeyListener keyListener = null;

    private PopWindowManager manager = null;

    private boolean shown = false;
    private Bundle arguments = null;

    private boolean destroyed = false;
    private WindowManager.LayoutParams layoutParams = null;
    // Cancelable or not.
    boolean cancelable = true;

    // dismiss动画时候判断是否在dismiss
    boolean dismissing;

    public PopWindow() {
        // Uses the application context, so the window is not tied to the lifetime of any activity.
        context = MoSecurityApplication.getAppContext();
        keyListener = new PopKeyListener(this);
    }
    
    protected void setOwner(PopWindowCallback owner) {
        this.owner = owner;
    }

    protected void setContentView(int layout) {
        // Inflating with a null root means the root layout parameters from the XML are not
        // applied.
        contentView = View.inflate(context, layout, null);
        // Binds the key listener made in the constructor; after destroy() that listener is null,
        // so no listener gets bound.
        bindKeyListener(); 
    }

    protected void bindKeyListener() {
        contentView.setOnKeyListener(keyListener);
    }

    protected View findContentView(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void dismissAnimation(){
    	// While dismissing is true, a repeated call does not start a second slide.
    	if (dismissing){
    		return;
    	}
    	// 4.0及以下的设备不使用动画；
    	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		return;
    	}
    	// The slide distance is the content's current width; for example, 1080 px moves it fully
    	// off the right edge in 200 ms.
    	int flyAwayDist = contentView.getWidth();
    	
    	// 使用最简单的动画：向右滑动，从而消失。
    	contentView.animate().translationX(flyAwayDist).setDuration(200)
    		.setInterpolator(new DecelerateInterpolator())
    		.setListener(new DismissAnimListener(this)).start();
    }

    protected abstract void onCreateView();

    protected abstract void onDestroyView();

    protected abstract void onShow();

    protected abstract void onHide();
    
    protected void removeFromManager() {
        // The manager must have been set first, or this call fails.
        manager.removeWindow(this);
    }

    protected boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
        return false;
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

    View peekContentView() {
        return contentView;
    }

    void performCreate() {
        onCreateView();
    }

    void destroy() {
        // The flag is set before onDestroyView, and the references are dropped after it.
        // Afterwards findContentView returns null.
        destroyed = true;
        onDestroyView();
        contentView = null;
        keyListener = null;
    }

    void attach() {
        // The manager hears about the window before onShow runs, and shown only becomes true after
        // onShow returns.
        manager.onWindowShown(this);
        onShow();
        shown = true;
    }

    void detach() {
        manager.onWindowHidden(this);
        onHide();
        shown = false;
    }

    void setManager(PopWindowManager manager) {
        this.manager = manager;
    }

    void setArguments(Bundle args) {
        arguments = args;
    }

    void verify() {
        if (manager == null) {
            throw new PopWindowException("PopWindowManager cannot be null");
        }
        if (contentView == null) {
            throw new PopWindowException("ContentView cannot be null");
        }
    }
    
    WindowManager.LayoutParams getWindowParams() {        
        // layoutParams is never assigned in this class, so each call builds new parameters.
        return layoutParams != null ? layoutParams : createLayoutParams();
    }

    boolean isDestroyed() {
        return destroyed;
    }
    
    // 创建LayoutParams
    @SuppressLint("NewApi")
    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        initLayoutParams(params);

        params.systemUiVisibility = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 0x1606 : 0x1604;
        params.format = PixelFormat.TRANSLUCENT;
        // Fixes the window to portrait with a translucent pixel format, and records the app's
        // package name.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.packageName = context.getPackageName();
        return params;
    }
    
    @SuppressLint("NewApi")
    private void initLayoutParams(WindowManager.LayoutParams params) {
        // On KitKat and later the height is the longer side of the real display, e.g. 1920 on a
        // 1080×1920 screen in either orientation, and the window is a toast-type window at the top
        // of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 高度取屏幕真实尺寸的较长边。
            Point size = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = size.y > size.x ? size.y : size.x;
            params.gravity = Gravity.TOP;
            params.flags = 0x0D480600;
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            // Before KitKat the window fills its parent as a system alert; from Honeycomb on, one
            // extra flag bit is added.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.flags = 0x420000;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                params.flags |= 0x1000000;
            }
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }
    
    boolean isCancelable() {
        return cancelable;
    }
    
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public static class PopWindowException extends RuntimeException {

        public PopWindowException(Throwable throwable) {
            super(throwable);
        }

        public PopWindowException(String message) {
            super(message);
        }
    }
}
