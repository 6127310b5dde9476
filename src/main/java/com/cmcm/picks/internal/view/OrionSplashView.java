/*
 * Shows a splash view with a countdown text that a handler lowers by one each second, while
 * reporting show, click, close and dismiss to a SplashListener. Becoming visible starts the
 * countdown and calls onShow; a click or hiding the window cancels it.
 */
package com.cmcm.picks.internal.view;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.picks.SplashListener;

/**
 * Splash view which show after countdown.
 */
public class OrionSplashView extends RelativeLayout implements View.OnClickListener {
    SplashListener listener;
    TextView countDownText;
    /**
     * Once set, hiding the window sends no onDismiss and showing it again does not restart the
     * countdown.
     */
    boolean clicked;

    private int type;
    int showMills;
    private boolean showCountDownTime;
    private boolean showSpreadSign;
    private Runnable countDownTask;

    Handler handler;

    protected OrionSplashView() {
        super(null);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // 32767 sends onClose and 32766 sends onClick; any click also ends the countdown.
        if (32767 == id) {
            if (listener != null) {
                listener.onClose();
            }
        } else if (32766 == id) {
            if (listener != null) {
                listener.onClick();
            }
        }
        clicked = true;
        cancelCountDown();
    }

    /**
     * Set splash ad type.
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set time of show mills.
     *
     * @param mills
     */
    public void setShowMills(int mills) {
        showMills = mills;
    }

    /**
     * Show spread sign.
     *
     * @param show
     */
    public void setShowSpreadSign(boolean show) {
        showSpreadSign = show;
    }

    /**
     * Show countdown time.
     *
     * @param show
     */
    public void setShowCountDownTime(boolean show) {
        showCountDownTime = show;
    }

    public void startCountDown() {
        if (countDownTask == null) {
            // Each tick lowers the count and shows it; for example a starting value of 3 is shown
            // as 3, then 2, 1 and 0 one second apart, and the tick that shows 0 does not post
            // again.
            countDownTask = new Runnable() {
                @Override
                public void run() {
                    showMills -= 1;
                    if (countDownText != null) {
                        countDownText.setText(String.valueOf(showMills));
                    }

                    if (showMills >= 1) {
                        handler.postDelayed(countDownTask, 1000L);
                    }
                }
            };

            // The starting value is shown at once, only when a new task is built.
            if (countDownText != null) {
                countDownText.setText(String.valueOf(showMills));
            }
        }

        // The first tick runs one second after the call.
        handler.postDelayed(countDownTask, 1000L);
    }

    private void cancelCountDown() {
        if (handler != null && countDownTask != null) {
            handler.removeCallbacks(countDownTask);
            // Setting the task to null makes the next startCountDown build a new task and show the
            // current value again.
            countDownTask = null;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final boolean visible = visibility == VISIBLE;
        if (!visible) {
            // onDismiss is sent only once and only if the user has not clicked; clicked is set to
            // stop it repeating.
            if (listener != null && !clicked) {
                clicked = true;
                listener.onDismiss();
            }
            cancelCountDown();
            return;
        }
        if (!clicked) {
            startCountDown();
            if (listener != null) {
                listener.onShow();
            }
        }
    }
}
