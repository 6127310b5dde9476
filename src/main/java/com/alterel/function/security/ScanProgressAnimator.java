/*
 * Turns a long, linear Animation on a view into a progress value from 0 to 1: each frame adds the
 * elapsed milliseconds times the current speed. The speed is picked again every frame from the
 * state given to setState, the progress and fastMode, and ShieldPercentListener may also change it
 * when shield counts change. The listener gets onProgress capped at 1 every frame and onFinished
 * once progress reaches 1. pause and resume toggle the clock flag that the Animation subclass
 * checks each frame.
 */
package com.alterel.function.security;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.alterel.function.security.widget.ScanningShieldView;

public class ScanProgressAnimator {
    private View view;
    private ScanAnimation animation;
    private int baseState = 0;
    /**
     * -1 means no state; stop resets it to this value, and values 4 and 5 change the speed choice
     * in applyTransformation.
     */
    private int state = -1;
    private float speedNormal, speedFast, speedSlow;
    /**
     * Progress gained per millisecond of animation time; 1/3000 would take 3000 ms to go from 0 to
     * 1.
     */
    float speed = 1.0f / 3000f;
    float progress = 0f;
    private float lastElapsed = 0f;
    private ScanProgressListener progressListener;
    /**
     * Set whenever ShieldPercentListener records a new count, and cleared by start and by
     * setState(6).
     */
    boolean dirty = false;
    /**
     * Last count seen for each of the shield's three found types; a change is detected by
     * comparing against these.
     */
    int levelA = 0, levelB = 0, levelC = 0;
    boolean updatingA = false, updatingB = false, updatingC = false;
    boolean fastMode = true;
    /**
     * Truncates the progress to a whole percent with a trailing space; for example, 0.456 gives
     * "45% ".
     */
    public String getPercentText() {
        return (int)(100 * progress) + "% ";
    }

    private class ScanAnimation extends Animation {

        private long startTime = 0;
        private boolean running = false;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            // With the 1,000,000 ms duration and the linear interpolator, the step in
            // interpolatedTime times 1e6 is the number of milliseconds since the last frame.
            // Example: a 50 ms step at speedNormal (about 1/6000) adds about 0.0083.
            float timePassed = interpolatedTime - lastElapsed;
            float delta = timePassed * 1000000f * speed;
            progress += delta;
            // The speed is chosen after this frame's delta has been applied, so the choice only
            // affects the next frame. Above 0.8 it switches to speedFast, about 1/60000 per ms,
            // which is a tenth of speedNormal.
            if (state == 5) {
                speed = speedSlow;
            } else if (progress > 0.8) {
                speed = speedFast;
            } else {
                if (fastMode) {
                    if (state == 4) {
                        speed = speedNormal * 2;
                    } else {
                        speed = speedNormal;
                    }
                } else {
                    speed = speedNormal;
                }
            }

            if (progressListener != null) {
                progressListener.onProgress(progress > 1 ? 1 : progress);
            }

            // Finishing needs a listener; stop clears the animation first, and onAnimationEnd only
            // reports a finish while progress is below 1, so this finish is not reported twice.
            if (progress >= 1 && progressListener != null) {
                stop();
                progressListener.onFinished();
            }

            // Stored so that the next frame measures only the time since this one.
            lastElapsed = interpolatedTime;
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {

            // while running, shift the start time so that paused time is not counted
            if (running) {
                // While running is set, the first frame records the time elapsed since the
                // animation start, and every later frame moves the start to currentTime minus that
                // amount. Example: started at 1000, first seen at 5000, so 4000 is recorded; at
                // 6000 the start becomes 2000, and 4000 ms still count as elapsed.
                if (startTime == 0) {
                    startTime = currentTime - this.getStartTime();
                }
                this.setStartTime(currentTime - startTime);
            }

            return super.getTransformation(currentTime, outTransformation);
        }

        public void resumeClock() {
            startTime = 0;
            running = true;
        }

        public void pauseClock() {
            running = false;
        }
    }

    public ScanProgressAnimator(View view) {
        this.view = view;
        this.fastMode = true;

        if (view instanceof ScanningShieldView) {
            ((ScanningShieldView)this.view).setRedDotListener(new ShieldPercentListener(this));
        }

        animation = new ScanAnimation();
        // The repeat is infinite and one cycle lasts 1,000,000 ms, so the end is normally reached
        // through stop in applyTransformation rather than by the animation running out.
        animation.setRepeatCount(ScanAnimation.INFINITE);
        animation.setDuration(1000000L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (progressListener != null && progress < 1) {
                    progressListener.onFinished();
                }
            }
        });
        
        // Both branches start at speedNormal; only speedSlow, used in state 5, differs: 0.001 per
        // ms in fastMode and 0.0005 otherwise.
        speedFast = 1.6666667e-05f;
        speedNormal = 0.00016666666f;
        if (fastMode) {
            speedSlow = 0.001f;
            speed = speedNormal;
        } else {
            speedSlow = 0.0005f;
            speed = speedNormal;
        }
    }

    public void setProgressListener(ScanProgressListener progressListener) {
        this.progressListener = progressListener;
    }
    
    /**
     * Clears progress, frame time, counts and dirty before starting, so a restart begins from 0.
     * The doubled speedFast applies only to the first frame, because applyTransformation picks the
     * speed again afterwards.
     */
    public void start() {
        progress = 0;
        lastElapsed = 0;
        levelA = 0;
        levelB = 0;
        levelC = 0;
        dirty = false;
        if (fastMode) {
            speed = speedFast * 2;
        } else {
            speed = speedFast;
        }
        view.startAnimation(animation);
    }

    public void stop() {
        state = -1;
        view.clearAnimation();
    }

    /**
     * State 5 is stored; state 6 keeps the current state and only clears dirty; any other value,
     * including -1, replaces the state.
     */
    public void setState(int state) {
        switch (state) {
        case 5:
            this.state = 5;
            break;
        case 6:
            // keep old status
            dirty = false;
            break;
        default:
            this.state = state;
            break;
        }
    }

    /**
     * Callback for progress: onProgress is called every frame with a value of at most 1, and
     * onFinished is called when progress reaches 1 or the animation ends early.
     */
    public static interface ScanProgressListener {

        public void onProgress(float progress);

        public void onFinished();
    }

    public void resume() {
        animation.resumeClock();
        // Invalidating the view asks it to draw again, so the animation gets a new frame that sees
        // the changed clock flag.
        view.invalidate();
    }

    public void pause() {
        animation.pauseClock();
    }
}
