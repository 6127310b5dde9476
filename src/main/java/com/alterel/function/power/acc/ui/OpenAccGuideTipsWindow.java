/*
 * Small floating hint in the bottom-right corner whose icon fades in over and over; it closes when
 * tapped or five seconds after the latest show. show starts the timer, and close stops the
 * animation and removes any pending timer so the delayed close does not run after an explicit one.
 * startGuideAnim works only after getRootView has built the view and found the anchor icon.
 */
package com.alterel.function.power.acc.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alterel.ui.dialog.WindowBuilder;
import com.alterel.ui.dialog.WindowBase;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 小窗口
 */

public class OpenAccGuideTipsWindow extends WindowBuilder {
    /**
     * Auto-close delay in milliseconds: 5 * 1000 = 5000, five seconds.
     */
    private static final long MAX_SHOW_LONG_TIME = 5 * 1000;

    private ViewGroup mRootView;
    private AlphaAnimation mAlphaAnim;
    private ImageView mAnchorView;
    private Handler mHandler = null;

    public OpenAccGuideTipsWindow(Activity activity) {
        super(activity);
        setTouchDisable(true);
    }

    @Override
    public ViewGroup getRootView() {
        mRootView = (ViewGroup) LayoutInflater.from(MoSecurityApplication.getInstance())
                .inflate(R.layout.boost_tag_open_acc_guide_tips_window, null);
        initViews();
        return mRootView;
    }

    private void initViews() {
        mAnchorView = (ImageView) mRootView.findViewById(R.id.open_acc_guide_tips_icon);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void startGuideAnim() {
        // Without the inflated anchor icon there is nothing to animate.
        if (mAnchorView == null) {
            return;
        }
        // Opacity runs from 0 to 1 over 1500 ms and restarts from transparent on each of its
        // unbounded repeats, which gives a pulsing look.
        mAlphaAnim = new AlphaAnimation(0f, 1f);
        mAlphaAnim.setDuration(1500);
        mAlphaAnim.setRepeatCount(Animation.INFINITE);
        mAnchorView.startAnimation(mAlphaAnim);
    }

    @Override
    public void show() {
        super.show();
        // A timer left from an earlier show is removed first; for example, showing at 0 s and
        // again at 3 s closes at 8 s rather than 5 s.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRemoveRunnable);
            mHandler = null;
        }
        // new Handler() binds to the calling thread's looper, so show must run on a thread that
        // has one.
        mHandler = new Handler();
        mHandler.postDelayed(mRemoveRunnable, MAX_SHOW_LONG_TIME);
    }

    @Override
    public void close() {
        super.close();
        if (mAlphaAnim != null) {
            mAlphaAnim.cancel();
        }
        if (mAnchorView != null) {
            mAnchorView.clearAnimation();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mRemoveRunnable);
            mHandler = null;
        }
    }

    private Runnable mRemoveRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    @Override
    public WindowBase getWindowBase() {
        return new GuideWindowBase();
    }

    private static class GuideWindowBase extends WindowBase {
        @Override
        public WindowManager.LayoutParams initLayoutParams() {
            // Wrap-content system overlay pinned bottom-right that never takes focus, so key input
            // stays with the app underneath while outside touches are still reported.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.format = PixelFormat.RGBA_8888;
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            int flags = 0;
            flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            params.flags = flags;
            params.packageName = MoSecurityApplication.getInstance().getApplicationContext().getPackageName();
            return params;
        }
    }
}
