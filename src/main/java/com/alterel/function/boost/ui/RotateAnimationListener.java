/*
 * Flips a CommonNumView again while a BoostAnimState is not finished. When the animation this
 * listener watches ends, it posts a RotateRunnable to the view. The runnable starts a 300 ms
 * Flip3DAnimation about the view's centre, passes the stored start time to the state, sets the
 * state to 3, and attaches a RotateEndListener. Once the state reports finished, the view's
 * animation is cleared, and at this listener's end the view is also hidden.
 */
package com.alterel.function.boost.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.alterel.ui.a.Flip3DAnimation;
import com.alterel.ui.widget.CommonNumView;

public class RotateAnimationListener implements Animation.AnimationListener {
    CommonNumView numView;
    BoostAnimState animState;
    private final float endAngle;
    private final float startAngle;
    /**
     * Passed to animState each time a flip starts; setStartTime can change it before the runnable
     * runs.
     */
    private long startTime = 0L;

    public void setStartTime(long paramLong) {
        this.startTime = paramLong;
    }

    public RotateAnimationListener(BoostAnimState paramAnimationState, CommonNumView paramCommonNumView, float paramFloat1, float paramFloat2, long paramLong) {
        this.numView = paramCommonNumView;
        this.startAngle = paramFloat1;
        this.startTime = paramLong;
        this.animState = paramAnimationState;
        this.endAngle = paramFloat2;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        // Without a view or a state there is nothing to animate, so the end event is ignored.
        if ((this.numView == null) || (this.animState == null)) {
            return;
        }
        if (!this.animState.isFinished()) {
            // Posting runs the next flip later on the view's thread, after the current animation
            // callback has returned.
            this.numView.post(new RotateRunnable(this.startAngle, this.endAngle));
            return;
        }
        this.numView.clearAnimation();
        this.numView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
    }

    final class RotateRunnable
            implements Runnable {
        // Lets the end listener reach the enclosing listener.
        final RotateAnimationListener outer = RotateAnimationListener.this;
        private final float endAngle;
        private final float startAngle;

        public RotateRunnable(float paramFloat1, float paramFloat2) {
            this.startAngle = paramFloat1;
            this.endAngle = paramFloat2;
        }

        public void run() {
            if (RotateAnimationListener.this.numView == null) {
                return;
            }
            // The pivot is the view's centre, measured when the runnable runs so that the current
            // size is used.
            float f1 = RotateAnimationListener.this.numView.getWidth() / 2.0F;
            float f2 = RotateAnimationListener.this.numView.getHeight() / 2.0F;
            // The state may finish between posting and running, so it is checked again here and
            // the flip is skipped.
            if (RotateAnimationListener.this.animState.isFinished()) {
                RotateAnimationListener.this.numView.clearAnimation();
                return;
            }
            RotateAnimationListener.this.animState.setStartTime(RotateAnimationListener.this.startTime);
            RotateAnimationListener.this.animState.setState(3);
            // Both angles are shifted by 270 degrees; for example, startAngle 0 and endAngle 90
            // give a flip from 270 to 360.
            Flip3DAnimation localFlip3DAnimation = new Flip3DAnimation(270.0F + this.startAngle, 270.0F + this.endAngle, f1, f2, 360.0F, false);
            localFlip3DAnimation.setDuration(300L);
            localFlip3DAnimation.setFillAfter(true);
            localFlip3DAnimation.setInterpolator(new DecelerateInterpolator());
            // RotateEndListener gets this runnable so it can reach the outer listener's view and
            // state through outer.
            localFlip3DAnimation.setAnimationListener(new RotateEndListener(this));
            RotateAnimationListener.this.numView.startAnimation(localFlip3DAnimation);
        }
    }
}
