package com.alterel.function.grants.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.lite.R;

/**
 * Guide bar shown at the bottom of the system's app-details page: which switch to turn on, and a
 * close button. Style 2 is the permission guide.
 */
public class BottomGuidePopupWindow {
    private final Context context;
    private final WindowManager windowManager;
    private LinearLayout view;
    private String title;

    public BottomGuidePopupWindow(Context context, int style) {
        this.context = context.getApplicationContext();

        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** False when the window could not be added. */
    public boolean show() {
        if (view != null) {
            return true;
        }
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setBackgroundColor(0xEE1E88E5);
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setText(TextUtils.isEmpty(title) ? context.getString(R.string.permission_permissions_summary) : title);
        view.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setTextColor(0xFFFFFFFF);
        close.setText(R.string.grant_guide_close);
        close.setOnClickListener(new CloseClickListener(this));
        view.addView(close);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.BOTTOM;
        try {
            windowManager.addView(view, params);
            return true;
        } catch (Exception e) {
            view = null;
            return false;
        }
    }

    public void close() {
        if (view == null) {
            return;
        }
        try {
            windowManager.removeView(view);
        } catch (Exception ignored) {
        }
        view = null;
    }
}
