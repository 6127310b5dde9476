/*
 * Base activity whose onCreate runs a fixed setup sequence: the optional secure-window flag, the
 * content view, then restoreState, initData and initViews in that order, so subclasses read their
 * data before building views. Screenshots are blocked only when a subclass returns false from
 * allowScreenshots. Back presses do nothing unless a subclass overrides onBackPressed.
 */
package com.alterel.vpn.mvp;

import android.os.Bundle;
import android.view.WindowManager;

import com.cmcm.lite.bugfix.activity.TranslucentOrFloatingAppCompatActivity;

/**
 * Base {@link android.app.Activity} for the presenter-view framework
 */
public abstract class AbsActivity extends TranslucentOrFloatingAppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initViews();

    protected void restoreState(Bundle saveInstanceState) {
    }

    protected boolean allowScreenshots() {
        return true;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        if (!allowScreenshots()) {
            // Avoid the screenshot
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        final int resId = getLayoutId();
        // A zero or negative id skips setContentView, leaving the subclass to set its content
        // itself.
        if (resId > 0) {
            super.setContentView(resId);
        }
        restoreState(saveInstanceState);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }
}
