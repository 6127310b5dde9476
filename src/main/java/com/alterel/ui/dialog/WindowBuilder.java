package com.alterel.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixvatra.security.core.MoSecurityApplication;

/**
 * A view shown in its own window: show() adds getRootView() to the window manager with the
 * parameters of getWindowBase(), close(reason) removes it. The dismiss listener is asked first and
 * may keep the window open by returning false.
 */
public abstract class WindowBuilder {

    public interface OnDismissListener {
        /** Returns true to let the window close. */
        boolean onDismiss(int reason);
    }

    public interface DismissListener extends OnDismissListener {
    }

    protected final Activity activity;
    private ViewGroup rootView;
    private OnDismissListener dismissListener;
    private boolean showing;
    private boolean touchDisable;

    public WindowBuilder(Activity activity) {
        this.activity = activity;
    }

    /** For windows shown over other apps, without an activity. */
    public WindowBuilder(View anchor) {
        this.activity = null;
    }

    public abstract ViewGroup getRootView();

    public WindowBase getWindowBase() {
        return new WindowBase();
    }

    /** A window that lets touches pass through to what is under it. */
    public void setTouchDisable(boolean disable) {
        touchDisable = disable;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    protected WindowManager getWindowManager() {
        Context context = activity != null ? activity : MoSecurityApplication.getInstance().getApplicationContext();
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        if (showing) {
            return;
        }
        rootView = getRootView();
        WindowManager.LayoutParams params = getWindowBase().initLayoutParams();
        if (touchDisable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        if (activity != null && params.token == null && activity.getWindow() != null) {
            params.token = activity.getWindow().getDecorView().getWindowToken();
        }
        getWindowManager().addView(rootView, params);
        showing = true;
    }

    public boolean isShow() {
        return showing;
    }

    public void close() {
        close(0);
    }

    public void close(int reason) {
        if (!showing) {
            return;
        }
        if (dismissListener != null && !dismissListener.onDismiss(reason)) {
            return;
        }
        showing = false;
        try {
            getWindowManager().removeView(rootView);
        } catch (IllegalArgumentException e) {
            // The window went with its activity.
        }
    }
}
