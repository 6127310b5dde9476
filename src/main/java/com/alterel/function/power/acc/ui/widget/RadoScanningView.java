/*
 * Custom view that draws a radar-style scanner: a filled disc with three concentric rings, a
 * pulsing centre dot, up to six app icons placed on a circle, and a rotating needle with a pointer
 * bitmap. Nothing is drawn until setIcons supplies bitmaps and sets ready, which also starts the
 * intro pulse and the entrance animator set. The package-private float fields hold animation state
 * that onDraw reads on every frame, and animator update listeners such as PulseUpdateListener
 * write to them. startSweep, startFadeOut, startSweepEnd and startIconsExit run further animator
 * sets, and the sweep-end set starts the icon exit when it finishes. recycle frees all bitmaps
 * once the scan is over.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class RadoScanningView extends View {

    /**
     * Radius in px of the background disc and outer ring, half of 188dp minus the rado_view_delta
     * dimension; it also sets the needle length and the pointer bounds.
     */
    private int outerRadius;

    private int middleRadius;

    private int innerRadius;

    private int dotRadius;

    private int centerX;

    private int centerY;

    /**
     * Distance from the centre used to place icons: outerRadius times cos(needleAngle). With the
     * starting 45 degrees this is about 0.707 of outerRadius, and IconItem places icons at 90% of
     * that.
     */
    private float iconRadius = 0.0F;

    /**
     * setIcons, drawIcons and recycle all lock this list, so changes from other threads do not
     * overlap a draw pass.
     */
    private ArrayList<IconItem> icons = new ArrayList<>();

    private Matrix iconMatrix;

    private Camera camera;

    private Paint bgPaint;

    private Paint ringPaint;

    private Paint dotPaint;

    private Paint needlePaint;

    private Paint defaultPaint = new Paint();

    private Paint iconPaint;

    private Paint pointerPaint;

    /**
     * Decoded at a quarter of its size (inSampleSize 4) and stretched into pointerRect when drawn,
     * so the source resolution only affects sharpness.
     */
    private Bitmap pointerBitmap;

    private Rect pointerRect;

    /**
     * Receiver for the end-of-scan callback; setListener assigns it.
     */
    public ScanCallbacks.ScanEndListener listener;

    /**
     * Needle rotation in degrees within one sweep. The needle line is drawn rotated by this value
     * plus 225, and the pointer bitmap by this value plus 45.
     */
    float sweepAngle = 0.0F;

    /**
     * onDraw draws nothing until setIcons has accepted a non-empty list.
     */
    private boolean ready = false;

    /**
     * Once setSweepEnd sets this, drawNeedle copies the needle's current heading into needleAngle
     * on every frame, and that value decides when icons land.
     */
    boolean sweepEnded;

    private int maxIcons = 6;

    /**
     * Multiplier on dotRadius for the centre dot; 0 hides the dot.
     */
    float pulseScale = 0.0F;

    /**
     * This ratio and the three below scale the outer, middle and inner ring radii and the needle
     * length; at 0 a ring or the needle has no visible size.
     */
    float outerRatio = 0.0F;

    float middleRatio = 0.0F;

    float innerRatio = 0.0F;

    float needleRatio = 0.0F;

    /**
     * Icons whose delay is above this value stay hidden. Below 1 it also enlarges and dims icons:
     * at 0.5 each scale grows by 0.05 and alpha drops to 0.85.
     */
    float transitionProgress;

    /**
     * Heading in degrees, clockwise from straight up, that drawIcons compares with each icon's
     * angle; an icon within 20 degrees is marked landed.
     */
    private float needleAngle = 45.0F;

    public RadoScanningView(Context context) {
        super(context);
        init(context);
    }

    public RadoScanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RadoScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every size is computed once here from dp values and the display. A later change in view size
     * or rotation does not update them.
     */
    private void init(Context context) {
        int delta = (int) (getResources().getDimension(R.dimen.rado_view_delta));
        outerRadius = (DensityUtils.dpToPx(188.0F) - delta) / 2;
        middleRadius = (DensityUtils.dpToPx(125.0F) - delta) / 2;
        innerRadius = (DensityUtils.dpToPx(62.0F) - delta) / 2;
        dotRadius = DensityUtils.dpToPx(10.0F) / 2;
        // The centre is half the display width, not half the view's own width, so the drawing is
        // centred on the screen.
        centerX = DensityUtils.getDisplayWidth() / 2;
        // Leaves 20dp between the top of the view and the top of the outer ring.
        centerY = outerRadius + DensityUtils.dpToPx(20.0F);
        iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setDither(true);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.parseColor("#80FFFFFF"));
        ringPaint.setStrokeWidth(2.0F);
        ringPaint.setStyle(Paint.Style.STROKE);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        bgPaint.setColor(Color.parseColor("#FF017CD6"));
        bgPaint.setStyle(Paint.Style.FILL);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);
        needlePaint.setColor(Color.WHITE);
        needlePaint.setStrokeWidth(DensityUtils.dpToPx(1.5f));
        needlePaint.setStyle(Paint.Style.FILL);
        iconRadius = (float) ((double) this.outerRadius * Math.cos(Math.toRadians(this.needleAngle)));
        camera = new Camera();
        iconMatrix = new Matrix();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 4;
        pointerBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.boost_tag_standby_rado_pointer, opt);

        // Square that bounds the outer ring, so the pointer bitmap is stretched to the ring's full
        // diameter.
        pointerRect = new Rect(
                this.centerX - this.outerRadius,
                this.centerY - this.outerRadius,
                this.centerX + this.outerRadius,
                this.centerY + this.outerRadius
        );
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
    }

    /**
     * Draw order matters: rings and the background disc first, icons over them, and the needle and
     * pointer on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!ready) return;

        drawRings(canvas);

        drawIcons(canvas);

        drawNeedle(canvas);

    }

    /**
     * For each icon, this picks a scale and alpha from transitionProgress, fades out icons that
     * have landed, draws a circular crop at the icon's bounds, and marks the icon landed when the
     * needle is near its angle.
     */
    private void drawIcons(Canvas canvas) {
        synchronized (icons) {
            for (int i = 0; i < icons.size(); i++) {
                IconItem icon = icons.get(i);

                // Gives the staggered entrance: an icon with delay 0.45 appears only once
                // transitionProgress reaches 0.45.
                if (icon.delay > transitionProgress)
                    continue;
                if (icon.icon.isRecycled())
                    continue;

                float iw = icon.icon.getWidth();
                float ih = icon.icon.getHeight();

                // Icons start up to 10% larger and 30% more transparent, and settle to their own
                // scale and full opacity as transitionProgress reaches 1.
                float scale = icon.scale + (1.0F - transitionProgress) * 0.1F;
                float alpha = 1.0F - (1.0F - transitionProgress) * 0.3F;

                iconPaint.setAlpha((int) (alpha * 255.0F));
                float t;
                // A landed icon fades over 500 ms from landTime and is skipped once t leaves the
                // open range 0 to 1. For example, 250 ms after landing, t is 0.5 and alpha is 127.
                if (icon.landed) {
                    t = (System.currentTimeMillis() - icon.landTime) / 500.0F;
                    if (t > 0.0F && t < 1.0F)
                        this.iconPaint.setAlpha((int) ((1.0F - t) * 1.0F * 255.0F));
                    else {
                        continue;
                    }
                }

                this.camera.save();
                this.camera.getMatrix(this.iconMatrix);
                this.camera.restore();

                iconMatrix.preTranslate(-iw * scale / 2.0F, -ih * scale / 2.0F);
                iconMatrix.postTranslate((iw * scale) / 2.0F, (ih * scale) / 2.0F);
                if (scale != 1.0F)
                    iconMatrix.preScale(scale, scale);

                float dx = icon.bounds.left;
                float dy = icon.bounds.top;
                // The canvas is moved to the top-left of the icon's bounds and moved back after
                // the draw, so the next icon starts from the same origin.
                canvas.translate(dx, dy);
                // The circular crop is rebuilt from the source bitmap on each call, so it follows
                // the current icon.
                canvas.drawBitmap(icon.toCircularBitmap(), iconMatrix, iconPaint);
                canvas.translate(-dx, -dy);

                iconMatrix.reset();

                // The difference is taken without wrapping at 360. While the needle stays within
                // 20 degrees, landTime is refreshed each time the icon is drawn, so the 500 ms
                // fade counts from the last drawn frame near the needle.
                if (Math.abs(this.needleAngle - icon.angle) < 20.0F) {
                    icon.landed = true;
                    icon.landTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * The caller hands over the bitmaps: recycle later frees them. Calling this again appends
     * items without clearing earlier ones.
     */
    public void setIcons(List<Bitmap> bitmaps) {
        if ((bitmaps != null) && (!bitmaps.isEmpty())) {
            // Angles are spread over n = min(maxIcons, size) slots. Four bitmaps give 0, 90, 180
            // and 270 degrees; ten bitmaps give six icons at steps of 60 degrees.
            int n = this.maxIcons > bitmaps.size() ? bitmaps.size() : this.maxIcons;

            int i = 0;
            while (i < bitmaps.size()) {
                if (this.maxIcons <= i)
                    break;

                Bitmap icon = bitmaps.get(i);
                // A null entry still uses its index, so its angle slot stays empty and the other
                // icons keep their positions.
                if (icon == null) {
                    i += 1;
                } else {
                    IconItem item = new IconItem(icon, i, n);
                    synchronized (this.icons) {
                        this.icons.add(item);
                    }
                    i += 1;
                }
            }
        }
        // A null or empty list throws here, before ready is set, so the view stays blank and no
        // animation starts.
        if ((bitmaps == null) || (bitmaps.isEmpty())) {
            throw new RuntimeException("Requested icons are null");
        }
        this.ready = true;
        startIntro();
    }

    /**
     * Every icon bitmap and the pointer bitmap are recycled, so nothing may draw this view or
     * reuse those bitmaps afterwards.
     */
    public void recycle() {
        synchronized (this.icons) {
            Iterator<IconItem> iterator = icons.iterator();
            while (iterator.hasNext()) {
                IconItem item = (IconItem) iterator.next();
                item.icon.recycle();
            }
            icons.clear();
        }
        if (!pointerBitmap.isRecycled()) {
            pointerBitmap.recycle();
        }
    }

    private void drawRings(Canvas canvas) {

        // Alpha 102 (about 40%) replaces the 0x80 alpha of the parsed colour on every draw.
        ringPaint.setAlpha(102);

        canvas.save();
        // The filled disc is drawn first, so the ring outlines show on top of it.
        canvas.drawCircle(centerX, centerY, outerRatio * outerRadius, bgPaint);
        canvas.drawCircle(centerX, centerY, outerRatio * outerRadius, ringPaint);
        canvas.drawCircle(centerX, centerY, middleRatio * middleRadius, ringPaint);
        canvas.drawCircle(centerX, centerY, innerRatio * innerRadius, ringPaint);

        canvas.drawCircle(centerX, centerY, pulseScale * dotRadius, dotPaint);
        canvas.restore();
    }

    private void drawNeedle(Canvas canvas) {
        // Before any sweep, and while the needle has no length, nothing of the needle is drawn.
        if (sweepAngle <= 0.0f && needleRatio <= 0.0f) return;
        canvas.save();
        // The line is drawn straight down from the centre. Rotating it by sweepAngle+225 makes it
        // point at heading sweepAngle+45 clockwise from up, the same convention IconItem uses for
        // angle.
        canvas.rotate(sweepAngle + 225.0F, centerX, centerY);
        canvas.drawLine(centerX, centerY, centerX, centerY + outerRadius * needleRatio, needlePaint);
        canvas.restore();
        float alpha = needleRatio;
        // The pointer bitmap appears only once needleRatio is above 0.3, with alpha following
        // needleRatio.
        if (alpha > 0.3F) {
            canvas.save();
            canvas.rotate(sweepAngle + 45.0F, centerX, centerY);
            pointerPaint.setAlpha((int) (255.0F * alpha));
            canvas.drawBitmap(pointerBitmap, null, pointerRect, pointerPaint);
            canvas.restore();
        }

        if (!this.sweepEnded) return;

        // sweepAngle stays within 0 to 360, so one subtraction keeps the heading below 360: a
        // sweepAngle of 350 gives 395, which becomes 35.
        needleAngle = this.sweepAngle + 45.0F;
        if (needleAngle > 360.0F) needleAngle += -360.0F;
    }

    private void startPulse() {
        ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F);
        anim.setDuration(1000L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new RadoScanBUpdateListener(this));
        anim.start();
    }

    /**
     * Linear timing turns the needle at a steady 360 degrees per second.
     */
    final void startSweep() {
        ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 360.0F);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1000L);
        anim.addUpdateListener(new RadoScanIUpdateListener(this));
        anim.addListener(new RadoScanToggleListener(this));
        anim.start();
    }

    /**
     * The listener is attached to the set, not to the animator, so it sees the end of the whole
     * 300 ms fade.
     */
    final void startFadeOut() {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300L);
        anim.addUpdateListener(new RadoScanZUpdateListener(this));
        set.addListener(new RadoScanInverseToggleListener(this));
        set.playTogether(anim);
        set.start();
    }

    /**
     * A final one-second sweep runs together with a 400 ms fade from 1 to 0. The set ends when the
     * longer sweep ends, and SweepEndAnimListener then starts startIconsExit.
     */
    final void startSweepEnd() {
        AnimatorSet exit = new AnimatorSet();
        ValueAnimator sweeping = ValueAnimator.ofFloat(0.0F, 360.0F);
        sweeping.setInterpolator(new LinearInterpolator());
        sweeping.setDuration(1000L);
        sweeping.addUpdateListener(new RadoScanIAltUpdateListener(this));

        ValueAnimator fade = ValueAnimator.ofFloat(1.0F, 0.0F);
        fade.setDuration(400L);
        fade.setInterpolator(new DecelerateInterpolator());
        fade.addUpdateListener(new RadoScanZAltUpdateListener(this));

        exit.playTogether(sweeping, fade);
        exit.addListener(new SweepEndAnimListener(this));
        exit.start();
    }

    /**
     * The pulse starts at once; the entrance set waits 100 ms, so both run nearly together.
     */
    private void startIntro() {
        startPulse();

        startIconsEntrance();
    }

    /**
     * Four animators run together after a 100 ms delay, and the set finishes when the longest,
     * 1000 ms, is done.
     */
    private void startIconsEntrance() {
        AnimatorSet entrance = new AnimatorSet();
        // The overshoot pushes pulseScale briefly above 1, so the centre dot grows past dotRadius
        // before settling.
        ValueAnimator pulse = ValueAnimator.ofFloat(0.5F, 1.0F);
        pulse.setInterpolator(new OvershootInterpolator());
        pulse.setDuration(700L);
        pulse.addUpdateListener(new PulseUpdateListener(this));

        ValueAnimator w = ValueAnimator.ofFloat(0.0F, 1.0F);
        w.setInterpolator(new OvershootInterpolator());
        w.setDuration(1000L);
        w.addUpdateListener(new RadoScanWUpdateListener(this));

        ValueAnimator x = ValueAnimator.ofFloat(0.0F, 1.0F);
        x.setDuration(500L);
        x.setInterpolator(new DecelerateInterpolator());
        x.addUpdateListener(new RadoScanXUpdateListener(this));

        ValueAnimator y = ValueAnimator.ofFloat(0.0F, 1.0F);
        y.setDuration(333L);
        y.setInterpolator(new DecelerateInterpolator());
        y.addUpdateListener(new RadoScanYUpdateListener(this));
        entrance.playTogether(pulse, w, x, y);
        entrance.addListener(new RadoScanDoneListener(this));
        entrance.setStartDelay(100L);
        entrance.start();
    }

    /**
     * Four 500 ms animators with start delays of 0, 125, 250 and 375 ms give a staggered exit that
     * finishes after 875 ms. Only then does the end listener on the set run.
     */
    final void startIconsExit() {
        AnimatorSet exit = new AnimatorSet();
        ValueAnimator v = ValueAnimator.ofFloat(1.0F, 0.0F);
        v.setInterpolator(new AccelerateInterpolator());
        v.setDuration(500L);
        v.setStartDelay(375L);
        v.addUpdateListener(new RadoScanVUpdateListener(this));

        ValueAnimator w = ValueAnimator.ofFloat(1.0F, 0.0F);
        w.setInterpolator(new AccelerateInterpolator());
        w.setDuration(500L);
        w.setStartDelay(250L);
        w.addUpdateListener(new RadoScanWAltUpdateListener(this));

        ValueAnimator x = ValueAnimator.ofFloat(1.0F, 0.0F);
        x.setDuration(500L);
        x.setStartDelay(125L);
        x.setInterpolator(new AccelerateInterpolator());
        x.addUpdateListener(new RadoScanXAltUpdateListener(this));

        ValueAnimator y = ValueAnimator.ofFloat(1.0F, 0.0F);
        y.setDuration(500L);
        y.setInterpolator(new DecelerateInterpolator());
        y.addUpdateListener(new RadoScanYAltUpdateListener(this));

        exit.playTogether(v, w, x, y);
        exit.addListener(new RadoScanEndCallbackListener(this));
        exit.start();
    }

    public void setListener(ScanCallbacks.ScanEndListener listener) {
        this.listener = listener;
    }

    /**
     * Call this so drawNeedle starts updating needleAngle from the sweep, which lets icons land as
     * the needle passes them.
     */
    public void setSweepEnd() {
        this.sweepEnded = true;
    }

    /**
     * Placement and fade state for one icon. Position, scale and delay are fixed at construction
     * and only landed and landTime change afterwards.
     */
    private class IconItem {
        private Bitmap icon;

        private int angle;

        private float scale;

        private RectF bounds;

        private float delay;

        private boolean landed;

        private long landTime = 0L;

        /**
         * The icon sits on a circle of 0.9 times iconRadius at heading angle, measured clockwise
         * from straight up. With iconRadius 100 and angle 90, x is centerX+90 and y is centerY.
         */
        public IconItem(Bitmap icon, int i, int total) {
            Random random = new Random();
            this.icon = icon;
            // Integer division is exact for every total setIcons can pass (1 to 6), for example 72
            // degrees for 5 icons.
            this.angle = (i * (360 / total));
            float rayon = (RadoScanningView.this.iconRadius * 9.0F / 10.0F);

            float dx = (float) Math.sin(Math.toRadians(this.angle)) * rayon;
            float dy = (float) Math.cos(Math.toRadians(this.angle)) * rayon;

            float x = RadoScanningView.this.centerX + dx;
            float y = RadoScanningView.this.centerY - dy;

            // The offset is random in -9 to 9 px. Only bounds.left and bounds.top are used when
            // drawing, so it shifts the icon diagonally by the negative of the offset.
            float offset = (random.nextBoolean() ? 1 : -1) * random.nextInt(10);

            // The random scale lies between 0.8 and 1.2.
            this.scale = (random.nextFloat() * 0.4F + 0.8F);

            // The delay is one of 0, 0.15, 0.3, 0.45 or 0.6, compared against transitionProgress.
            this.delay = (random.nextInt(5) * 0.15F);

            this.bounds = new RectF(x - icon.getWidth() / 2 - offset,
                    y - icon.getHeight() / 2 - offset,
                    x + icon.getWidth() / 2 + offset,
                    y + icon.getHeight() / 2 + offset);
        }

        public Bitmap toCircularBitmap() {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The output is square with the shorter side; the circle's pivot and radius use the
            // width.
            int target = Math.min(this.icon.getWidth(), this.icon.getHeight());
            Bitmap output = Bitmap.createBitmap(target, target, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            int pivot = this.icon.getWidth() / 2;
            // A circle of 89% of the half width masks the icon through SRC_IN, so only the pixels
            // inside it remain. A 96 px icon gets pivot 48 and radius 42.
            canvas.drawCircle(pivot, pivot, (int) (pivot * 0.89), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(this.icon, 0.0F, 0.0F, paint);
            return output;
        }
    }
}
