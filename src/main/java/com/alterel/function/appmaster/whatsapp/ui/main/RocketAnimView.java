/*
 * Custom view that draws star bitmaps at random positions and random alpha, and after
 * startAnimation also draws a rocket, tail gas and cloud over them. Stars are generated once, on
 * the first layout, because they need the measured size. The rocket bitmaps and their rectangles
 * are built from the measured size when the animation starts. onDraw always paints the stars and
 * paints the rocket group only while animationIdle is false. Separate listener objects, each given
 * this view, receive the animators' updates and the move animation's end.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * WhatsApp火箭动画
 */
public class RocketAnimView extends View {

    /**
     * Built in initStars and read by drawStars. It is null until the first layout, which drawStars
     * checks for.
     */
    private List<StarInfo> stars;
    private Bitmap starBitmap;
    private Paint starPaint;
    private Paint rocketPaint;
    private Paint cloudPaint;
    private Random random;

    /**
     * True until startAnimation runs. While true, onDraw skips the rocket, whose bitmaps and
     * rectangles stay null until loadBitmaps.
     */
    boolean animationIdle;
    /**
     * Ensures initStars runs only on the first onLayout, not on every relayout.
     */
    private boolean initialized;

    private Bitmap rocketBitmap;
    private Bitmap tailgasBitmap;
    Bitmap cloudBitmap;

    /**
     * Destination rectangles for drawBitmap, which scales each bitmap to fill its rectangle. They
     * are package-visible, so other classes in this package can read and change them.
     */
    RectF rocketRect;
    RectF tailgasRect;
    RectF cloudRect;

    /**
     * Alpha applied to the cloud paint on every draw. It starts fully opaque at 0xFF.
     */
    int cloudAlpha;

    AnimListener animListener;

    public interface AnimListener {
        public void onAnimEnd();
    }

    public void setAnimListener(AnimListener aListener) {
        animListener = aListener;
    }

    /**
     * One star: the shared star bitmap, its top-left position in pixels, and its paint alpha.
     */
    private class StarInfo {
        Bitmap bitmap;
        int x;
        int y;
        int alpha;

        public StarInfo(Bitmap aBitmap, int aX, int aY, int aAlpha) {
            bitmap = aBitmap;
            x = aX;
            y = aY;
            alpha = aAlpha;
        }
    }

    public RocketAnimView(Context context) {
        super(context);

        initPaints();
    }

    public RocketAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public RocketAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    /**
     * Shared by all constructors. It builds anti-aliased, dithered paints and sets the flags, so a
     * new view starts idle with no stars.
     */
    private void initPaints() {
        starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        starPaint.setDither(true);

        rocketPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rocketPaint.setDither(true);

        cloudPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cloudPaint.setDither(true);
        cloudAlpha = 0xFF;

        random = new Random();

        animationIdle = true;
        initialized = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stars need the measured width and height, which are only known once layout has happened.
        if (!initialized) {
            initStars();
            initialized = true;
        }
    }

    private void initStars() {
        BitmapDrawable bmpdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.whatsapp_home_star);
        starBitmap = bmpdraw.getBitmap();
        if (stars != null) {
            stars.clear();
        } else {
            stars = new ArrayList<StarInfo>();
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Between 5 and 7 stars, since nextInt(3) yields 0 to 2.
        int count = random.nextInt(3) + 5;
        for (int i = 0; i < count; i++) {
            int x = 0;
            int y = 0;
            // A zero size leaves the coordinate at 0, because nextInt throws on a non-positive
            // bound.
            if (width > 0) {
                x = random.nextInt(width);
            }
            if (height > 0) {
                // Keeps stars in the top five eighths of the view. For example, a 400 px tall view
                // places them at y 0 to 249.
                y = random.nextInt(height * 5 / 8);
            }
            // Alpha ranges from 64 to 254, so every star is at least faintly visible and none is
            // fully opaque.
            int alpha = random.nextInt(191) + 64;
            StarInfo info = new StarInfo(starBitmap, x, y, alpha);
            stars.add(info);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stars are drawn first, so the rocket, tail gas and cloud paint over them.
        drawStars(canvas);
        if (!animationIdle) {
            drawRocket(canvas);
        }
    }

    private void drawStars(Canvas canvas) {
        if (stars == null) {
            return;
        }
        for (int i = 0; i < stars.size(); i++) {
            StarInfo info = stars.get(i);
            starPaint.setAlpha(info.alpha);
            canvas.drawBitmap(info.bitmap, info.x, info.y, starPaint);
        }
    }

    private void drawRocket(Canvas canvas) {
        // The rocket and tail gas share one paint, and each bitmap is scaled into its current
        // rectangle.
        canvas.drawBitmap(rocketBitmap, null, rocketRect, rocketPaint);
        canvas.drawBitmap(tailgasBitmap, null, tailgasRect, rocketPaint);
        // The cloud has its own paint, so its alpha can change without fading the rocket.
        cloudPaint.setAlpha(cloudAlpha);
        canvas.drawBitmap(cloudBitmap, null, cloudRect, cloudPaint);
    }

    /**
     * Must be called after layout, because loadBitmaps positions everything from the measured
     * size. Calling it again reloads the bitmaps and builds new rectangles.
     */
    public void startAnimation() {
        loadBitmaps();

        // This 500 ms fade is started on its own, running alongside the set.
        ValueAnimator startAnim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500L);
        startAnim.setInterpolator(new AccelerateInterpolator());
        startAnim.addUpdateListener(new RocketAlphaListener(this));

        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(1500L);
        scaleAnim.setInterpolator(new DecelerateInterpolator());
        scaleAnim.addUpdateListener(new RocketScaleListener(this));

        // Runs from 80 dp down to 0 over 500 ms.
        ValueAnimator shrinkAnim = ValueAnimator.ofFloat(DensityUtils.dp2px(80.0f), 0.0f).setDuration(500L);
        shrinkAnim.setInterpolator(new AccelerateInterpolator());
        shrinkAnim.addUpdateListener(new RocketOffsetUpdater(this));

        // Climbs from 0 to 155 dp over 1000 ms, with an acceleration factor of 2.
        ValueAnimator moveAnim = ValueAnimator.ofFloat(0.0f, DensityUtils.dp2px(155.0f)).setDuration(1000L);
        moveAnim.setInterpolator(new AccelerateInterpolator(2.0f));
        moveAnim.addUpdateListener(new RocketMoveListener(this));
        moveAnim.addListener(new RocketAnimEndListener(this));

        AnimatorSet animSet = new AnimatorSet();
        // Move and scale start together, and shrink starts when move ends at 1000 ms. Shrink
        // therefore overlaps the last 500 ms of the 1500 ms scale, and the whole set lasts 1500
        // ms.
        animSet.play(moveAnim).with(scaleAnim).before(shrinkAnim);
        //开始动画
        animationIdle = false;
        // The flag is cleared before starting, so the first animation frame already draws the
        // rocket.
        animSet.start();
        startAnim.start();
    }

    private void loadBitmaps() {
        BitmapDrawable bmpdraw = (BitmapDrawable) getResources()
                .getDrawable(R.drawable.whatsapp_home_rocket);
        rocketBitmap = bmpdraw.getBitmap();

        bmpdraw = (BitmapDrawable) getResources()
                .getDrawable(R.drawable.whatsapp_home_tailgas);
        tailgasBitmap = bmpdraw.getBitmap();

        bmpdraw = (BitmapDrawable) getResources()
                .getDrawable(R.drawable.whatsapp_home_cloud);
        cloudBitmap = bmpdraw.getBitmap();

        int cx = getMeasuredWidth() / 2;
        // The rocket group is centred horizontally, with its base point 34 dp above the bottom
        // edge.
        int cy = getMeasuredHeight() - DensityUtils.dp2px(34.0f);
        // The rocket sits above the base line, with its bottom at cy. For example, on a 720 px
        // wide view a 100 px wide bitmap spans x 310 to 410.
        rocketRect = new RectF(cx - rocketBitmap.getWidth() / 2, cy
                - rocketBitmap.getHeight(), cx + rocketBitmap.getWidth() / 2,
                cy);
        // The tail gas hangs below the base line, starting at cy.
        tailgasRect = new RectF(cx - tailgasBitmap.getWidth() / 2, cy,
                cx + tailgasBitmap.getWidth() / 2, cy
                        + tailgasBitmap.getHeight());
        // The cloud is centred on the base point, half above and half below it.
        cloudRect = new RectF(cx - cloudBitmap.getWidth()/2,
                cy - cloudBitmap.getHeight() / 2,
                cx + cloudBitmap.getWidth() / 2,
                cy + cloudBitmap.getHeight() / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
