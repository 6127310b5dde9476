/*
 * Shows a box view that shakes when its window becomes visible and may then show a tips popup
 * under an anchor view. Whether tips appear depends on the enabled flag, the text, and the last
 * shown content and time kept in PrefsUtils, so one tip is not repeated until the set interval in
 * hours has passed. Once shown, a handler task ticks once a second and closes the popup after
 * tipsShowingTime ticks. Clicks and hiding the window cancel the timer and close the popup, and
 * clicks are passed on to the BoxListener.
 */
package com.cmcm.picks.internal.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.adsdk.R;
import com.cmcm.adsdk.utils.PrefsUtils;
import com.cmcm.picks.BoxListener;
import com.cmcm.utils.DimenUtils;

/**
 * Open box view, which he can do shake effect.
 *
 */
public class OrionBoxView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    /**
     * Ticks counted by the hide task; compared with tipsShowingTime to decide when to close the
     * popup.
     */
    int showCount;
    private TipsPopup tipsPopup;

    BoxListener listener;

    private View anchor;

    private boolean visible;
    private boolean clicked;
    /**
     * Set after the first shake ends, so the shake and the tips check run once per view.
     */
    private boolean animated;

    ValueAnimator shakeAnimator;

    private Runnable hideTask;
    Handler handler;

    private boolean showTipsEnabled;
    String tipsContent;
    int tipsShowingTime;
    /**
     * Interval in hours before the same tip text may be shown again.
     */
    private int tipsShowIntervalTime;

    protected OrionBoxView() {
        super(null);
    }

    /**
     * Save show time.
     */
    final void saveLastShowTime() {
        PrefsUtils.putLong(
                "key_gift_box_tips_last_show_time",
                System.currentTimeMillis());
    }

    /**
     * Get last time of showing tips content.
     *
     * @return timestamp
     */
    private long getLastShowTime() {
        return PrefsUtils.getLong(
                "key_gift_box_tips_last_show_time", 0L);
    }

    /**
     * Save tips content.
     */
    final void saveTipsContent(String content) {
        PrefsUtils.putString(
                "key_gift_box_tips_last_show_content", content);
    }

    /**
     * Get the last shown tips content.
     *
     * @return tips content
     */
    private String getLastShowContent() {
        return PrefsUtils.getString(
                "key_gift_box_tips_last_show_content", "");
    }

    /**
     * @return whether to show tips.
     */
    private boolean shouldShowTips() {
        if (!showTipsEnabled || TextUtils.isEmpty(tipsContent)) {
            return false;
        }
        boolean similar = getLastShowContent().equals(tipsContent);
        // New tip text is shown at once, without waiting for the interval.
        if (!similar) {
            return true;
        }
        // The same text waits for the interval; for example 24 hours is 24 × 3,600,000 =
        // 86,400,000 ms after the last show.
        boolean timeout = System.currentTimeMillis() - getLastShowTime()
                >= (tipsShowIntervalTime * 3600000L);
        return timeout;
    }

    private void scheduleHide() {
        if (hideTask == null) {
            hideTask = new Runnable() {
                @Override
                public void run() {
                    // Runs each second; for example with tipsShowingTime 3 the ticks at 1 s and 2
                    // s reschedule and the one at 3 s closes the popup.
                    if (++showCount < tipsShowingTime) {
                        scheduleHide();
                    } else {
                        dismissTips();
                    }
                }
            };
        }
        // Removes any pending tick first so only one hide task is queued at a time.
        cancelHide();
        if (handler != null) {
            handler.postDelayed(hideTask, 1000L);
        }
    }

    public void setTipsShowingTime(int tipsShowingTime) {
        this.tipsShowingTime = tipsShowingTime;
    }

    public void setTipsShowIntervalTime(int tipsShowIntervalTime) {
        this.tipsShowIntervalTime = tipsShowIntervalTime;
    }

    /**
     * Remove hide task from handler queue.
     */
    public void cancelHide() {
        if (handler != null && hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }


    public void setmTipsContent(String mTipsContent) {
        this.tipsContent = mTipsContent;
    }

    public void setShowTips(boolean showTips) {
        this.showTipsEnabled = showTips;
    }

    @Override
    public void onClick(View v) {
        // Any click ends the tip timer and closes the popup before the listener is told.
        cancelHide();
        dismissTips();

        final int id = v.getId();
        if (listener != null) {
            // 32764 is the id given to the tips label in showTips; other ids reach neither
            // callback.
            if (32765 == id) {
                listener.onClick();
            } else if (32764 == id) {
                listener.onTipsClick();
            }
        }
        // Once clicked, later visibility changes no longer start the shake or the tip timer.
        clicked = true;
    }

    /**
     * Show the tips popup below the anchor view.
     */
    final void showTips() {
        if (anchor == null) {
            return;
        }

        TextView tipsButton = new TextView(context);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsButton.setLayoutParams(params);
        tipsButton.setId(32764);
        tipsButton.setText(tipsContent);
        tipsButton.setTextColor(Color.WHITE);
        tipsButton.setTextSize(DimenUtils.dp2px(context, 5));
        tipsButton.setGravity(Gravity.CENTER);
        tipsButton.setOnClickListener(this);
        tipsButton.setBackgroundResource(R.drawable.gift_box_tips_bg);
        tipsButton.setMaxWidth(DimenUtils.dp2px(context, 200));
        tipsButton.setMinWidth(DimenUtils.dp2px(context, 50));
        tipsButton.setSingleLine();
        // The popup is moved left by 85% of the measured text width, so it sits left of the anchor
        // rather than starting at its left edge.
        int width = (int) (tipsButton.getPaint().measureText(tipsContent) * 0.85f);

        tipsPopup = new TipsPopup(tipsButton,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsPopup.setOutsideTouchable(true);
        // Not focusable, so the popup does not take key focus; outside touches are allowed.
        tipsPopup.setFocusable(false);
        tipsPopup.showAsDropDown(anchor, -width, 0);
    }

    final void dismissTips() {
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismissSafely();
        }
    }

    @TargetApi(11) private void startShake() {
        // Moves the view 4 px left and right of its resting place, ending back at 0.
        shakeAnimator = ValueAnimator.ofInt(0, -4, 0, 4, 0);
        shakeAnimator.setDuration(85L);
        shakeAnimator.setRepeatMode(ValueAnimator.INFINITE);
        // Repeat count 6 gives 7 runs of 85 ms, about 595 ms in total.
        shakeAnimator.setRepeatCount(6);
        shakeAnimator.setInterpolator(new DecelerateInterpolator());
        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (Integer) animation.getAnimatedValue();
                setTranslationX(current);
            }
        });
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The tips check runs only on the first shake end; the time and text are saved
                // right away so shouldShowTips applies the interval next time.
                if (!animated) {
                    animated = true;
                    if (shouldShowTips()) {
                        showTips();
                        saveLastShowTime();
                        saveTipsContent(tipsContent);
                        scheduleHide();
                    }
                }
            }
        });
        shakeAnimator.start();
    }

    @TargetApi(11) private void stopShake() {
        if (shakeAnimator != null) {
            // end() jumps to the final value, so translation goes back to 0 before cancel().
            shakeAnimator.end();
            shakeAnimator.cancel();
        }
    }

    @TargetApi(11)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // visible is true only when the new window visibility equals the view's own visibility;
        // every other case stops the shake and closes the tip.
        visible = getVisibility() == visibility;
        if (!visible) {
            stopShake();
            cancelHide();
            dismissTips();
            return;
        }
        if (listener != null) {
            // onShow is sent each time the window becomes visible, clicked or not.
            listener.onShow();
        }
        if (!clicked) {
            if (!animated) {
                startShake();
            }
            if (shouldShowTips()) {
                // Restarts the hide countdown when a tip may still be on screen after the window
                // shows again.
                scheduleHide();
            }
        }
    }
}
