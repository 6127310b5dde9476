/*
 * Moves a progress value from 0 to 1 using a very long Animation on the scanning view and reports
 * it to a listener. Each frame adds the elapsed time times the current speed. Reaching 1 stops the
 * animation and calls the listener's onFinished. onFinished restarts progress from zero at end
 * speed.
 */
package com.alterel.function.cpu.ui;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ScanProgressAnimator {
    private ScanningCpuView scanView;
    private float startSpeed;
    private float normalSpeed;
    private float fastSpeed;
    private float endSpeed;
    /**
     * Progress added per millisecond. The constructor replaces this with the normal speed.
     */
    float speed = 35.0f;
    private ProgressAnimation progressAnimation;
    float progress = 0.0f;
    ProgressListener listener;
    float lastElapsed = 0.0f;
    private int percent = 0;

    public ScanProgressAnimator(ScanningCpuView scanningCpuView) {
        this.scanView = scanningCpuView;
        this.progressAnimation = new ProgressAnimation();
        this.progressAnimation.setRepeatCount(-1);
        // A 1,000,000 ms duration with a linear interpolator means interpolatedTime times 1e6
        // equals the elapsed milliseconds.
        this.progressAnimation.setDuration(1000000L);
        this.progressAnimation.setInterpolator(new LinearInterpolator());
        this.progressAnimation.setAnimationListener(new NoopAnimationListener());
        this.startSpeed = 3.3333333e-06F;
        this.fastSpeed = 1.6666667e-05F;
        // At the normal speed of 1e-4 per ms, progress reaches 1 in about 10 seconds. The end
        // speed of 5e-4 gets there in about 2.
        this.normalSpeed = 1.0E-4F;
        this.endSpeed = 5.0E-4F;
        this.speed = this.normalSpeed;
    }

    public void setListener(ProgressListener progressListener) {
        this.listener = progressListener;
    }

    public void onFinished() {
        // progress and lastElapsed are reset together, because each step measures time since
        // lastElapsed.
        this.progress = 0.0f;
        this.lastElapsed = 0.0f;
        this.speed = this.endSpeed;
        this.scanView.startAnimation(this.progressAnimation);
    }

    public void stop() {
        this.scanView.clearAnimation();
    }

    public interface ProgressListener {
        void onProgress(float progress);

        void onFinished();
    }

    private class ProgressAnimation extends Animation {
        ProgressAnimation() {
        }

        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // For example, 16 ms since the last frame at speed 1e-4 adds 0.0016.
            float step = (interpolatedTime - ScanProgressAnimator.this.lastElapsed) * 1000000.0f * ScanProgressAnimator.this.speed;
            ScanProgressAnimator.this.progress = ScanProgressAnimator.this.progress + step;
            if (ScanProgressAnimator.this.listener != null) {
                // Progress can pass 1, so the value given to the listener is capped at 1.
                ScanProgressAnimator.this.listener.onProgress((ScanProgressAnimator.this.progress > 1.0f) ? 1.0f : ScanProgressAnimator.this.progress);
            }
            // With no listener, the animation keeps running and progress keeps growing.
            if (ScanProgressAnimator.this.progress >= 1.0f && ScanProgressAnimator.this.listener != null) {
                ScanProgressAnimator.this.stop();
                ScanProgressAnimator.this.listener.onFinished();
            }
            // Stored after use, so the next frame's step covers only the new time.
            ScanProgressAnimator.this.lastElapsed = interpolatedTime;
        }
    }

    private static class NoopAnimationListener implements Animation.AnimationListener {
        NoopAnimationListener() {
        }

        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }
}
