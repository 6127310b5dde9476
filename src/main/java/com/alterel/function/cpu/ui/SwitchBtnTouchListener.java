/*
 * Swaps the switch image's background between pressed and normal drawables on touch down and up,
 * without consuming the touch.
 */
package com.alterel.function.cpu.ui;

import android.view.MotionEvent;
import android.view.View;

import com.cmcm.lite.R;

class SwitchBtnTouchListener implements View.OnTouchListener {
    SwitchBtnTouchListener(SwitchBtnView switchBtnView) {
        this.switchBtnView = switchBtnView;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Without a switch image the touch is simply passed on.
        if (this.switchBtnView.switchImage == null) {
            return false;
        }
        // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP. Other actions leave the
        // background as it is.
        if (motionEvent.getAction() == 0) {
            this.switchBtnView.switchImage.setBackgroundResource(R.drawable.title_right_btn_pressed);
        } else if (motionEvent.getAction() == 1) {
            this.switchBtnView.switchImage.setBackgroundResource(R.drawable.title_right_btn);
        }
        // Returning false lets the view's own click handling still run.
        return false;
    }

    final SwitchBtnView switchBtnView;
}
