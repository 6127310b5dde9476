/*
 * Draws a touch ripple for a host view and drives it from raw touch events passed to handleTouch.
 * A down event records the touch point and posts a tap-timeout task that starts the press
 * highlight. An up or cancel event, or a move out of bounds, calls release, which expands the
 * ripple toward the view center and fades it out. Listeners in this package write animated values
 * into the package-visible fields and redraw through a throttled invalidator; draw paints from
 * those fields. setSize must run before touches, since bounds, radius and the expansion goal come
 * from it.
 */
package com.alterel.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.animation.ValueAnimator;

public class RippleEffect {
    public float maxRadius;
    /**
     * Hook called from setSize with the new maxRadius; it does nothing here.
     */
    protected void onRadiusChanged(float radius) {}

    private float width;
    private float height;
    private float baseRadius;
    private RectF bounds = new RectF();

    private int maxAlpha = 0xFF;
    private int minAlpha = 0x0;
    /**
     * The press highlight animates from this alpha to pressEndAlpha in startPressFade.
     */
    private int pressStartAlpha = 0x46;
    private int pressEndAlpha = 0xFF;

    private int pressColor = 0xFFE9EDF2;
    private int rippleColor = 0xFFD9E0E7;

    private boolean circular = true;

    /**
     * True from a down event until the tap-timeout task runs or is removed.
     */
    boolean tapPending = false;

    private boolean pressed = false;

    /**
     * Duration of the expansion that starts when the press animation finishes while the finger is
     * still down.
     */
    long holdDuration = 1200;
    private long cancelDuration = 500;
    private long expandDuration = 250;
    long fadeDelay = 150;
    boolean instantTap = false;
    /**
     * When true, release restarts the expansion even if no click and no expansion was in progress.
     */
    private boolean forceRestart = true;

    ValueAnimator fadeOutAnimator;
    ValueAnimator fadeInAnimator;
    ValueAnimator centerXAnimator;
    ValueAnimator centerYAnimator;
    ValueAnimator radiusAnimator;

    View.OnClickListener clickListener;
    /**
     * Static, so one press on any ripple blocks presses on all others until ClickHandler or a
     * non-click release sets it back to true.
     */
    static boolean sClickEnabled = true;
    float centerX;
    float centerY;
    float radius;
    Paint pressPaint;
    Paint ripplePaint;

    /**
     * Set before release is called, so repeat up, cancel or move events skip a second release, and
     * ReleaseAnimListener can tell whether the finger is still down.
     */
    boolean released;
    /**
     * Bound to the main looper, so the click listener runs on the UI thread.
     */
    Handler clickHandler = new ClickHandler(this, Looper.getMainLooper());

    ThrottledInvalidator invalidator;
    View hostView = null;

    Runnable tapRunnable = new TapTimeoutRunnable(this);

    /**
     * Example: a scale of 0.5 gives maxAlpha (int)127.5 = 127; a negative scale keeps the old
     * maxAlpha and changes only the color.
     */
    public void setColorAndAlpha(float curAlphaScale, int targetRGB) {
        rippleColor = targetRGB;
        if (ripplePaint != null) {
            ripplePaint.setColor(rippleColor);
            if (curAlphaScale >= 0) {
                maxAlpha = (int) (curAlphaScale * 255);
            }
        }
    }

    /**
     * The order is expand, fade delay, hold, cancel; the fade value serves both as the ripple fade
     * duration and as the click delay.
     */
    public void setDurations(long expand, long fade, long hold, long cancel) {
        expandDuration = expand;
        fadeDelay = fade;
        holdDuration = hold;
        cancelDuration = cancel;
    }

    private void initPaints() {
        pressPaint = new Paint();
        pressPaint.setColor(pressColor);
        pressPaint.setAntiAlias(true);
        pressPaint.setAlpha(0);

        ripplePaint = new Paint();
        ripplePaint.setColor(rippleColor);
        ripplePaint.setAntiAlias(true);
        ripplePaint.setAlpha(0);

        invalidator = new RippleInvalidator(this);
    }

    public RippleEffect(View view, boolean circular) {
        hostView = view;
        this.circular = circular;
        initPaints();
    }

    public void setSize(float height, float width) {
        this.height = height;
        this.width = width;

        // Both radii come from the same formula. For a 100 by 220 view, circular gives 100 / 2.2 ≈
        // 45.45; otherwise it gives 220 / 2 = 110.
        baseRadius = circular ? Math.min(this.height, this.width) / 2.2f
                : Math.max(this.height, this.width) / 2f;
        maxRadius = circular ? Math.min(this.height, this.width) / 2.2f
                : Math.max(this.height, this.width) / 2f;
        onRadiusChanged(maxRadius);
        bounds.set(0, 0, this.width, this.height);
        hostView.invalidate();
    }

    private void startFadeAnimation(long duration, long delay, final boolean fromTap) {
        // Fades the ripple alpha from maxAlpha to minAlpha linearly after the given start delay;
        // FadeInListener handles stopping the highlight and sending the click.
        this.fadeInAnimator = ValueAnimator.ofInt(new int[]{maxAlpha, minAlpha}).setDuration(duration);
        this.fadeInAnimator.setInterpolator(new LinearInterpolator());
        this.fadeInAnimator.setStartDelay(delay);
        this.fadeInAnimator.addUpdateListener(new AlphaUpdateListener(this));
        this.fadeInAnimator.addListener(new FadeInListener(this, fromTap));
        this.fadeInAnimator.start();
    }

    private void cancelTapTask() {
        hostView.removeCallbacks(tapRunnable);
    }

    public void handleTouch(MotionEvent motionEvent) {
        // A press is ignored while another press holds the shared flag closed; a press already
        // underway on this ripple still gets its events.
        if (!sClickEnabled && !pressed) {
            return;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                sClickEnabled = false;
                // Clears the released flag and both alphas before the new center is recorded, so
                // stale frames from an earlier ripple are not drawn.
                resetState();
                centerX = motionEvent.getX();
                centerY = motionEvent.getY();
                if (tapPending) {
                    cancelTapTask();
                }
                tapPending = true;
                // If the finger stays down past the system tap timeout, TapTimeoutRunnable starts
                // the press highlight.
                hostView.postDelayed(tapRunnable, ViewConfiguration.getTapTimeout());
                break;
            case MotionEvent.ACTION_UP:
                if (!released) {
                    if (tapPending) {
                        cancelTapTask();
                        // On a quick tap, the highlight is started at once, so release finds the
                        // press animator running and takes the expand branch.
                        tapRunnable.run();
                    }
                    released = true;
                    release(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (tapPending) {
                    cancelTapTask();
                }
                if (!released) {
                    released = true;
                    release(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging outside the view bounds counts as a cancel, so no click is sent.
                if (!released && !bounds.contains(motionEvent.getX(), motionEvent.getY())) {
                    cancelTapTask();
                    released = true;
                    release(false);
                }
                break;
        }
    }

    private void resetState() {
        released = false;
        radius = 0;
        if (pressPaint != null) {
            pressPaint.setAlpha(0);
        }
        if (ripplePaint != null) {
            ripplePaint.setAlpha(0);
        }
    }

    void startPressFade(long duration) {
        this.fadeOutAnimator = ValueAnimator.ofInt(new int[]{pressStartAlpha, pressEndAlpha}).setDuration(duration);
        this.fadeOutAnimator.setInterpolator(new LinearInterpolator());
        this.fadeOutAnimator.addUpdateListener(new PressAlphaUpdateListener(this));
        this.fadeOutAnimator.addListener(new ReleaseAnimListener(this));
        this.fadeOutAnimator.start();
    }

    /**
     * The parameter shadows the field: true means this release should end in a click.
     */
    private void release(boolean released) {
        boolean expanding = false;
        pressed = false;
        // A non-click release reopens touches at once; a click release waits for ClickHandler.
        if (!released) sClickEnabled = true;
        // A press or expand animation is still running: finish the ripple before fading out
        if ((centerXAnimator != null && centerXAnimator.isRunning()) ||
            (fadeOutAnimator != null && fadeOutAnimator.isRunning())) {
            // Read before the cancels below, which stop the animator and would make isRunning
            // false.
            expanding = centerXAnimator != null && centerXAnimator.isRunning();
            if (fadeInAnimator != null) {
                fadeInAnimator.cancel();
            }
            if (fadeOutAnimator != null) {
                fadeOutAnimator.cancel();
            }
            ValueAnimator goalAnimator = centerXAnimator;
            if (goalAnimator != null) {
                goalAnimator.cancel();
            }
            goalAnimator = centerYAnimator;
            if (goalAnimator != null) {
                goalAnimator.cancel();
            }
            float fade = 1f;
            goalAnimator = radiusAnimator;
            if (goalAnimator != null) {
                if (goalAnimator.isRunning()) {
                    // Scales the new expansion by the radius work left. Example: at 40% done, fade
                    // is 0.6, so the expansion takes 250 × 0.6 = 150 ms.
                    fade = 1f - goalAnimator.getAnimatedFraction();
                }
                goalAnimator.cancel();
            }
            if (ripplePaint != null) {
                ripplePaint.setAlpha(maxAlpha);
            }
            if (released || expanding || forceRestart) {
                startExpand((long) (expandDuration * fade));
            }
            // The fade lasts fadeDelay and starts after the scaled expansion time, so it begins
            // when the expansion ends.
            startFadeAnimation(fadeDelay, (long)(expandDuration * fade), released);
        } else {
            // Nothing is animating, for instance on a cancel before the tap timeout: the highlight
            // is cleared at once and the ripple fades over cancelDuration without delay.
            if (fadeInAnimator != null) {
                fadeInAnimator.cancel();
            }
            if (fadeOutAnimator != null) {
                fadeOutAnimator.cancel();
            }
            if (pressPaint != null) {
                pressPaint.setAlpha(0);
                invalidator.requestInvalidate(false);
            }
            startFadeAnimation(cancelDuration, 0, released);
        }
    }

    /**
     * Three linear animators with the same duration move the center from the touch point to the
     * view middle while the radius grows to baseRadius. Example: a touch at (10, 20) in a 100 by
     * 200 view moves to (50, 100).
     */
    void startExpand(long duration) {
        ripplePaint.setAlpha(maxAlpha);

        float goalY = height / 2f;
        float goalX = width / 2f;

        centerXAnimator = ValueAnimator.ofFloat(centerX, goalX).setDuration(duration);
        centerXAnimator.setInterpolator(new LinearInterpolator());
        centerXAnimator.addUpdateListener(new CenterXUpdateListener(this));
        centerXAnimator.start();

        centerYAnimator = ValueAnimator.ofFloat(centerY, goalY).setDuration(duration);
        centerYAnimator.setInterpolator(new LinearInterpolator());
        centerYAnimator.addUpdateListener(new CenterYUpdateListener(this));
        centerYAnimator.start();

        radiusAnimator = ValueAnimator.ofFloat(radius, baseRadius).setDuration(duration);
        radiusAnimator.setInterpolator(new LinearInterpolator());
        radiusAnimator.addUpdateListener(new RadiusUpdateListener(this));
        radiusAnimator.start();
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void draw(Canvas canvas) {
        // The press highlight sits under the ripple and is skipped while fully transparent.
        if (pressPaint != null && pressPaint.getAlpha() != 0) {
            if (circular) {
                canvas.drawCircle(width / 2f, height / 2f, baseRadius, pressPaint);
            } else {
                canvas.drawRect(bounds, pressPaint);
            }
        }
        if (ripplePaint != null && ripplePaint.getAlpha() != 0) {
            canvas.drawCircle(centerX, centerY, radius, ripplePaint);
        }
    }
}
