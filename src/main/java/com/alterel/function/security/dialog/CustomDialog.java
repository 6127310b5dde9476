/*
 * A Dialog that wraps a given content view, sizes its window to the screen in onCreate, and can be
 * placed by gravity and offset. show does nothing unless the context is an Activity that is not
 * finishing. Both show and dismiss swallow exceptions, so callers see no failure from either.
 */
package com.alterel.function.security.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alterel.util.DensityUtils;

public class CustomDialog extends Dialog {
    private Window window = null;
    private View contentView = null;
    private boolean cancelOnTouchOutside = true;
    private Context context = null;

    public CustomDialog(Context context, int theme, View contentView) {
        super(context, theme);
        this.contentView = contentView;
        window = getWindow();
        this.context = context;
    }

    //自己设置dialog大小
    public void setSize(int w, int h) {
        // Width is always written, but height only when h is positive, so setSize(720, 0) sets the
        // width to 720 and keeps the current height. A negative layout constant such as
        // MATCH_PARENT works for the width but is ignored for the height.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = w;

            if (h > 0) {
                layoutParams.height = h;
            }

            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(contentView);
        try {
            // Runs after setContentView. If the screen measurement fails, the window keeps its
            // default size.
            setSize(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight());
        } catch (Exception e) {

        }
        if (!cancelOnTouchOutside)
            setCanceledOnTouchOutside(false);
    }

    public void setPosition(int gravity, int x, int y) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.gravity = gravity;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        if (!isActivityAlive())
            return;
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * A non-Activity context, including null, counts as not alive, so show never displays a dialog
     * built on one.
     */
    private boolean isActivityAlive() {
        if (context != null && context instanceof Activity) {
            Activity act = (Activity) context;
            return act.isFinishing() ? false : true;
        }
        return false;
    }
}
