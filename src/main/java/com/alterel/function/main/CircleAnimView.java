/*
 * Draws an animated circle made of three overlapping discs, blended with MULTIPLY, with a centre
 * icon and label. Extra layers depend on animType: a particle wave for the junk modes; a rocket
 * with fog, falling stars and release-size text for BOOST_CLEAN; a ripple card and logo for
 * RESULT_PAGE_UP. Construction builds the paints and the spin and pulse animators and registers a
 * layout listener. start() loads the resources for the current animType and then starts the
 * animators, so setAnimationType must come first. stop() cancels the animators and runs on detach.
 * onDraw does nothing until layoutCenter has stored a positive size, then recomputes the disc
 * centres each frame before drawing the layers in a fixed order.
 */
package com.alterel.function.main;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.alterel.pegasi.AdUnitIds;
import com.alterel.util.DensityUtils;
import com.alterel.util.FontLoader;
import com.alterel.util.LogUtil;
import com.cmcm.lite.R;

import java.util.Random;

public class CircleAnimView extends View {

    private static final int COLOR_BLUE = Color.parseColor("#FF64AEFF");
    private static final int COLOR_LIGHT_BLUE = Color.parseColor("#FFA6BAFF");
    /**
     * Listed in ringColors in cyan, blue, light-blue order; that array is what updateWave hands to
     * the particle field.
     */
    private static final int COLOR_CYAN = Color.parseColor("#FF68E2FF");

    /**
     * Base disc radius in px, set once in initView. It also bounds touch handling and places the
     * release and number text below the circle.
     */
    int radius = 0;
    /**
     * Only left and top of these rects are used, as the centre of each disc; updatePositions
     * rewrites them on every frame.
     */
    RectF dotRectT;
    RectF dotRectU;
    RectF dotRectV;
    /**
     * Added to all three disc radii in onDraw, together with ringExtra.
     */
    float pulseOffset = 0;

    /**
     * offsetScale is in dp and spreads the three base points apart. offsetX and offsetY are px
     * shifts that each disc takes at its own factor (0.6, 0.4, 0.8), so the discs drift by
     * different amounts.
     */
    int offsetScale = 0;
    int offsetX = 0;
    int offsetY = 0;
    private float centerXf;
    float centerYf;
    private float uBaseX;
    float uBaseY;
    private float vBaseX;
    float vBaseY;
    private float tBaseX;
    float tBaseY;
    private Bitmap iconBitmap;
    private String label;
    private Paint iconPaint;
    private Paint labelPaint;
    /**
     * ring pulse effect.
     * */
    private ValueAnimator pulseAnim = null;
    /**
     * ring rotation effect.
     * */
    ValueAnimator spinAnim;
    float ringExtra = 0.0f;

    private Bitmap logoBitmap;
    private RectF logoRect;
    /**
     * wave data source.
     * */
    private SineAnimation waveAnim;

    /**
     * Makes start() and stop() no-ops when repeated.
     */
    private boolean running = false;
    private boolean drawn;
    float pulseScale = 1.0f;
    private boolean logoShown = false;
    private boolean showIcon;
    AnimListener listener;
    boolean finished = false;
    /**
     * With the default DEFAULT_SMOOTH, loadAnimResources falls to its last branch and loads the
     * junk scan icon and centre label.
     */
    ANIM_TYPE animType = ANIM_TYPE.DEFAULT_SMOOTH;
    private ParticleField particleWave = new ParticleField();
    private Paint ringPaintBlue;
    private Paint ringPaintLight;
    private Paint ringPaintCyan;
    private int[] ringColors = new int[] {
            COLOR_CYAN,
            COLOR_BLUE,
            COLOR_LIGHT_BLUE};
    private boolean waveCancelled;
    private boolean waveStopped;
    private PositionCallback callback;
    int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;
    String interstitialPosIdStr = "";
    int interstitialPosId;
    Paint shadowPaint = new Paint();
    /**
     * While true, updatePositions returns at once, so the disc centres and centerX/centerY stay
     * frozen.
     */
    boolean rocketStarted = false;
    /**
     * Gates drawLogo; start() sets it for RESULT_PAGE_UP.
     */
    boolean logoVisible = false;
    private RippleDrawer cardAnim = null;
    private RippleDrawer.RippleListener cardAnimListener = new CircleAnimRippleListener(this);

    public interface AnimListener {
        void onFinished();
    }

    public enum ANIM_TYPE {
        DEFAULT_SMOOTH,
        JUNK_SCAN,
        BOOST_CLEAN,
        RESULT_PAGE_UP,
        JUNK_ClEAN_SYSTEM_CACHE
    }

    public CircleAnimView(Context context) {
        super(context);
        initView();
    }

    public CircleAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * view init
     */
    private void initView() {
        shadowPaint.setColor(Color.parseColor("#55111111"));
        shadowPaint.setDither(true);

        logoShown = false;
        showIcon = true;
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setDither(true);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setDither(true);
        // Label text is 20sp for a Chinese locale and 21sp otherwise.
        if (com.alterel.util.LocaleUtil.isChineseLocale()) {
            labelPaint.setTextSize(com.alterel.util.DensityUtils.spToPx(20));
        } else {
            labelPaint.setTextSize(com.alterel.util.DensityUtils.spToPx(21));
        }
        labelPaint.setColor(Color.WHITE);
        logoBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.cm_result_logo_finish);
        logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        logoPaint.setDither(true);
        // Starts fully transparent, so drawLogo paints nothing visible until this alpha is raised.
        logoPaint.setAlpha(0);

        ringPaintBlue = new Paint();
        // MULTIPLY makes overlapping disc areas darker than each disc alone. The two copies below
        // take this xfermode through the Paint copy constructor.
        ringPaintBlue.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.MULTIPLY));
        ringPaintBlue.setColor(COLOR_BLUE);

        ringPaintLight = new Paint(ringPaintBlue);
        ringPaintLight.setColor(COLOR_LIGHT_BLUE);

        ringPaintCyan = new Paint(ringPaintBlue);
        ringPaintCyan.setColor(COLOR_CYAN);

        // Radius is 87dp less a dimension resource, so it can be tuned per screen through
        // resources.
        radius = com.alterel.util.DensityUtils.dpToPx(87f) - (int) getResources().getDimension(R.dimen.circle_view_radius_offset); // 87

        dotRectT = new RectF();
        dotRectU = new RectF();
        dotRectV = new RectF();

        // The animators are only built here; nothing moves until start() is called.
        startAnimators();
        getViewTreeObserver().addOnGlobalLayoutListener(
                new CircleAnimLayoutListener(this));
    }

    /**
     * layout center.
     */
    final void layoutCenter() {
        int w = getWidth();
        int h = getHeight();
        // Returns until the view has been measured; viewWidth stays 0 and onDraw keeps skipping.
        if (w <= 0 || h <= 0) {
            return;
        }

        this.viewWidth = w;
        this.viewHeight = h;
        // Integer division, then the horizontal centre is also used as the base of the vertical
        // one. For example, a width of 1080 gives centerXf 540 and centerYf 540 plus the
        // top-height dimension.
        centerXf = w / 2;
        centerYf = centerXf + getResources().getDimension(R.dimen.circle_view_top_height);

        // Builds the rocket rects only once, and only if initRocket already ran before layout and
        // could not place them.
        if (rocketDestRect == null && rocketBitmap != null) {
            rocketDestRect = new RectF(centerXf - rocketBitmap.getWidth() / 2,
                    centerYf - rocketBitmap.getHeight() / 2,
                    centerXf + rocketBitmap.getWidth() / 2,
                    centerYf + rocketBitmap.getHeight() / 2);
            rocketRect = new RectF(rocketDestRect);
        }
        // The fog starts as a zero-height strip along the rocket's bottom edge.
        if (fogRect == null && rocketRect != null) {
            fogRect = new RectF(rocketRect.left,
                    rocketRect.bottom, rocketRect.right, rocketRect.bottom);
        }
        if (this.callback != null) {
            this.callback.onPosition(
                    new float[] {
                            centerXf, centerYf,
                    },
                    radius);
        }
    }

    public void setCallback(PositionCallback cb) {
        this.callback = cb;
    }

    public float[] getCenter() {
        // A zero product means layout has not set the centre yet, so callers get null instead of
        // (0,0).
        if (centerXf * centerYf != 0) {
            return new float[] {
                    centerXf, centerYf,
            };
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        updatePositions();

        // The particle wave is drawn first so that the discs and every later layer paint over it.
        if (animType == ANIM_TYPE.JUNK_SCAN || animType == ANIM_TYPE.JUNK_ClEAN_SYSTEM_CACHE) {
            particleWave.draw(canvas);
        }

        // draw the three overlapping circles
        canvas.drawCircle(dotRectT.left, dotRectT.top, radius
                + pulseOffset + ringExtra, ringPaintBlue);
        // This disc is 2dp larger and the next one 1dp larger than the first, so their edges don't
        // line up.
        canvas.drawCircle(dotRectU.left, dotRectU.top,
                radius + pulseOffset + com.alterel.util.DensityUtils.dpToPx(2f)
                        + ringExtra, ringPaintLight);
        canvas.drawCircle(dotRectV.left, dotRectV.top,
                radius + pulseOffset + com.alterel.util.DensityUtils.dpToPx(1f)
                        + ringExtra, ringPaintCyan);

        // The order sets the stacking: icon, then text, stars and rocket, then logo, and the
        // ripple card on top of all.
        drawIcon(canvas);
        drawOverlays(canvas);
        drawLogo(canvas);
        if (cardAnim != null) {
            cardAnim.draw(canvas);
        }
        drawn = true;
    }

    private void updatePositions() {
        if (rocketStarted) {
            return;
        }

        this.centerX = (int) centerXf;
        this.centerY = (int) centerYf;

        // Example with offsetScale 0 and offsetX = offsetY = 10: the T centre is (cx+7dp+6,
        // cy+14dp−6), U is (cx+8dp+4, cy+20dp+4) and V is (cx−7dp+8, cy+18dp+8). T alone moves up
        // as offsetY grows.
        uBaseX = centerXf + com.alterel.util.DensityUtils.dpToPx(8f) + com.alterel.util.DensityUtils.dpToPx(offsetScale);
        uBaseY = centerYf + com.alterel.util.DensityUtils.dpToPx(20f) + com.alterel.util.DensityUtils.dpToPx(offsetScale);
        vBaseX = centerXf - com.alterel.util.DensityUtils.dpToPx(7f) - com.alterel.util.DensityUtils.dpToPx(offsetScale);
        vBaseY = centerYf + com.alterel.util.DensityUtils.dpToPx(18f) + com.alterel.util.DensityUtils.dpToPx(offsetScale);
        tBaseX = centerXf + com.alterel.util.DensityUtils.dpToPx(offsetScale) + com.alterel.util.DensityUtils.dpToPx(7f);
        tBaseY = centerYf - com.alterel.util.DensityUtils.dpToPx(offsetScale) + com.alterel.util.DensityUtils.dpToPx(14f);

        dotRectT.left = tBaseX + offsetX * 0.6f;
        dotRectT.top = tBaseY - offsetY * 0.6f;

        dotRectU.left = uBaseX + offsetX * 0.4f;
        dotRectU.top = uBaseY + offsetY * 0.4f;

        dotRectV.left = vBaseX + offsetX * 0.8f;
        dotRectV.top = vBaseY + offsetY * 0.8f;
    }

    final void startPulse() {
        // The animator is local and not kept in pulseAnim, so stop() does not cancel it; it runs
        // its 5 s once.
        ValueAnimator pulseAnim2 = ValueAnimator.ofFloat(0.0f,
                1f).setDuration(5000L);
        pulseAnim2.addUpdateListener(new CircleAnimScaleListener(this));
        pulseAnim2.start();
    }

    /**
     * animations init
     */
    private void startAnimators() {
        final int offset = com.alterel.util.DensityUtils.dpToPx(8);
        // Counts 1 to 36000 over 250000 ms, linear, and repeats forever (INFINITE); the rotate
        // listener gets an 8dp offset to turn each value into circle motion.
        spinAnim = ValueAnimator.ofInt(new int[] {1, 36000});
        spinAnim.setRepeatCount(ValueAnimator.INFINITE);
        spinAnim.setDuration(100 * 2500);
        spinAnim.setInterpolator(new LinearInterpolator());
        spinAnim.addUpdateListener(new CircleAnimRotateListener(this, offset));
        spinAnim.addListener(new CircleAnimStartListener(this));

        // Swings 0 to 5dp every 800 ms and reverses forever (REVERSE, INFINITE), giving the ring pulse.
        pulseAnim = ValueAnimator.ofInt(new int[] {0,
                com.alterel.util.DensityUtils.dpToPx(5f)});
        pulseAnim.setDuration(800);
        pulseAnim.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnim.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnim.addUpdateListener(new CircleAnimAlphaListener(this));
    }

    /**
     * Created lazily on first need, sized to the screen width and filled with the result-card
     * blue; the listener is attached once at creation.
     */
    private RippleDrawer getCardAnim() {
        if (this.cardAnim == null) {
            this.cardAnim = new RippleDrawer(com.alterel.util.DensityUtils.getScreenWidth(),
                    getResources().getColor(R.color.result_top_card_blue_bg_color));
            this.cardAnim.setListener(this.cardAnimListener);
        }
        return this.cardAnim;
    }

    private void initLogoRect() {
        if (logoRect == null) {
            // The logo sits centred horizontally with one fifth of its height above the centre and
            // four fifths below. A 100px-tall logo spans cy−20 to cy+80. The rect is made once, so
            // it keeps the centre from its first call.
            logoRect = new RectF(centerXf - logoBitmap.getWidth() / 2,
                    centerYf - logoBitmap.getHeight() / 5, centerXf
                    + logoBitmap.getWidth() / 2,
                    centerYf + logoBitmap.getHeight() * 4 / 5);
        }
    }

    public void setCircleAnimListener(AnimListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(ANIM_TYPE type) {
        this.animType = type;
    }

    public void setInterstitialAdPosid(int posId) {
        // Stores both the numeric type and the placement id string that AdUnitIds maps it to.
        interstitialPosIdStr = AdUnitIds.getPlacementIdByType(posId);
        interstitialPosId = posId;
        LogUtil.logMessage("Interstitial", "Page Type:" + posId + "---posid:" + interstitialPosIdStr);
    }

    private void loadAnimResources() {
        if (this.animType == ANIM_TYPE.BOOST_CLEAN) {
            // The icon must load before initRocket, which reuses iconBitmap as the rocket image.
            // loadStarBitmaps also sets particleRadius from radius for the star particles.
            iconBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.boost_rocket_icon_freeable);
            label = getResources().getString(R.string.boost_main_boost);

            initTextPaints();
            loadStarBitmaps();
            initRocket();
        } else if (this.animType == ANIM_TYPE.RESULT_PAGE_UP) {
            getCardAnim();
        } else if (this.animType == ANIM_TYPE.JUNK_SCAN) {

        } else if (this.animType == ANIM_TYPE.JUNK_ClEAN_SYSTEM_CACHE) {
            // No label is set here, so drawIcon shifts this icon 20dp down to fill the space a
            // label would use.
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.junk_tag_clean_system_cache);
        } else {
            iconBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.junk_scan_icon);
            label = getResources().getString(R.string.junk_main_center);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The test is on a square of side 2·radius around the centre, not a circle. Touches
        // outside it are consumed and never reach the default handling.
        if (Math.abs(this.centerXf - event.getX()) >= radius
                || Math.abs(this.centerYf - event.getY()) >= radius)
            return true;
        return super.onTouchEvent(event);
    }

    public void start() {
        if (running) {
            return;
        }
        // Resources load before the animators start, so the first animated frames already have the
        // icon and rocket for this animType.
        loadAnimResources();
        running = true;
        spinAnim.start();
        pulseAnim.start();

        if (this.animType == ANIM_TYPE.RESULT_PAGE_UP) {
            this.logoVisible = true;
            getCardAnim().start();
        }
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        if (null != spinAnim) {
            spinAnim.cancel();
        }
        if (null != pulseAnim) {
            pulseAnim.cancel();
        }
        // cardAnim exists only if getCardAnim has run, so it is checked before cancelling.
        if (null != cardAnim) {
            this.cardAnim.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    final void updateWave() {
        // Re-seeds the particle field with the ring colours and the current view size; it needs
        // layoutCenter to have set a positive size first.
        this.particleWave.init(this.ringColors, this.viewWidth, this.viewHeight);
    }

    private void drawIcon(Canvas canvas) {
        if (!showIcon) {
            return;
        }
        // 绘制中间的图标
        if (iconBitmap != null) {
            int offset = 0;
            // With no label, the icon drops 20dp so that it stays visually centred on its own.
            if (TextUtils.isEmpty(label)) {
                offset = com.alterel.util.DensityUtils.dpToPx(20);
            }
            RectF rect = new RectF(centerXf - iconBitmap.getWidth() / 2,
                    centerYf - iconBitmap.getHeight() / 2 + offset, centerXf
                    + iconBitmap.getWidth() / 2, centerYf
                    + iconBitmap.getHeight() / 2 + offset);
            canvas.drawBitmap(iconBitmap, null, rect, this.iconPaint);

            if (!TextUtils.isEmpty(label)) {
                float textWidth = labelPaint.measureText(label);
                // The height of "0" serves as the text height. The label baseline sits that far
                // plus 16dp below the icon's bottom, centred by its measured width.
                labelPaint.getTextBounds("0", 0, 1, this.textBounds);
                int textHeight = this.textBounds.bottom - this.textBounds.top;
                canvas.drawText(label, centerXf - textWidth / 2, rect.bottom + textHeight + com.alterel.util.DensityUtils.dpToPx(16), labelPaint);
            }
        }
    }

    private void drawOverlays(Canvas canvas) {
        drawSizeText(canvas);
        drawParticles(canvas);
        drawRocket(canvas);
    }



    /**
     * Supplies the star particles' alpha and extra speed from its own interpolated time.
     */
    private class SineAnimation extends Animation {
        private float angleDeg;
        private float sineValue;
        private float progress;

        public SineAnimation() {

        }

        public float getWaveAlpha() {
            // sineValue runs from 0 up to 1 and back to 0 as the time goes from 0 to 1, so the
            // alpha spans 100 to 255. For example, t=0 gives 100 and t=0.5 gives 255.
            return this.sineValue * 155 + 100;
        }

        public int getWaveOffset() {
            // progress×10 truncated to an int, so 0 to 10 px of extra fall per frame.
            return (int) this.angleDeg;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            progress = interpolatedTime;
            this.angleDeg = progress * 10; // compute the angle
            // The expression reduces to sin(t·π) in radians, one half sine wave over the run.
            this.sineValue = (float) Math
                    .sin((float) (interpolatedTime * 180 * Math.PI / 180.0));
        }
    }

    interface PositionCallback {
        void onPosition(float[] point, float radius);
    }


    private Bitmap rocketBitmap;
    private RectF rocketRect;
    private RectF rocketDestRect;
    private Bitmap fogBitmap;
    private RectF fogRect;
    private Paint fogPaint;
    private boolean rocketVisible;
    private boolean rocketDone;
    private int fogAlpha = 255;

    private void initRocket() {
        // The rocket is the boost icon itself, not a separate bitmap.
        rocketBitmap = iconBitmap;
        fogBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(
                R.drawable.boost_rocket_fog)).getBitmap();
        // Placed only when layout has already set the centre; otherwise layoutCenter creates these
        // rects later.
        if (rocketDestRect == null && centerXf * centerYf != 0) {
            rocketDestRect = new RectF(centerXf - rocketBitmap.getWidth() / 2,
                    centerYf - rocketBitmap.getHeight() / 2, centerXf
                    + rocketBitmap.getWidth() / 2, centerYf
                    + rocketBitmap.getHeight() / 2);
            rocketRect = new RectF(rocketDestRect);
        }
        if (fogRect == null && rocketRect != null) {
            fogRect = new RectF(rocketRect.left, rocketRect.bottom,
                    rocketRect.right, rocketRect.bottom);
        }
        fogPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fogPaint.setDither(true);
        rocketVisible = true;
        rocketDone = false;
    }

    private void drawRocket(Canvas canvas) {
        if (rocketDone || !rocketVisible) {
            return;
        }
        // Nothing is drawn until the rocket rect exists. The fog then uses fogAlpha, which starts
        // at 255.
        if (rocketDestRect != null) {
            canvas.drawBitmap(rocketBitmap, null, rocketDestRect,
                    this.iconPaint);
            fogPaint.setAlpha(fogAlpha);
            // draw the fog rect.
            canvas.drawBitmap(fogBitmap, null, fogRect, fogPaint);
        }
    }


    private boolean waveStarted;
    private final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Slot 0 is never used: the constructor clamps indexes to 1..7 and drawParticles loops from 1.
     */
    private ParticleEntry[] particles = new ParticleEntry[8];
    private int particleRadius = 1;
    /**
     * Particle speed is random in 5..14 px per frame before the wave offset is added.
     */
    private int particleMinSpeed = 5;

    private void loadStarBitmaps() {
        Resources resources = getContext().getResources();
        // Six entries drawn from four images: star_1 and star_4 appear twice, so random picks
        // favour them two to one.
        starBitmaps[0] = ((BitmapDrawable) resources.getDrawable(R.drawable.boost_tag_result_icon_star_0)).getBitmap();
        starBitmaps[1] = ((BitmapDrawable) resources.getDrawable(R.drawable.boost_tag_result_icon_star_1)).getBitmap();
        starBitmaps[2] = ((BitmapDrawable) resources.getDrawable(R.drawable.boost_tag_result_icon_star_3)).getBitmap();
        starBitmaps[3] = ((BitmapDrawable) resources.getDrawable(R.drawable.boost_tag_result_icon_star_4)).getBitmap();
        starBitmaps[4] = ((BitmapDrawable) resources.getDrawable(R.drawable.boost_tag_result_icon_star_1)).getBitmap();
        starBitmaps[5] = ((BitmapDrawable) resources.getDrawable(R.drawable.boost_tag_result_icon_star_4)).getBitmap();
        particleRadius = radius * 3 / 4;
    }

    private class ParticleEntry {
        public int imageIndex;
        public float x;
        public float y;
        public float speed;
        public float minY;
        public float maxY;

        public ParticleEntry(int idx) {
            if (idx < 1) {
                idx = 1;
            } else if (idx > particles.length - 1) {
                idx = particles.length - 1;
            }
            // step must be positive or nextInt throws IllegalArgumentException. That needs
            // particleRadius ≥ 4, which holds only after loadStarBitmaps has set it.
            int step = particleRadius * 2 / particles.length;
            // Each index owns one vertical lane of width step across the circle's diameter. With
            // particleRadius 120, step is 30 and index 1 gets x in [cx−120, cx−90).
            x = centerX - particleRadius + (idx - 1) * step + random.nextInt(step);
            speed = random.nextInt(10) + particleMinSpeed;
            imageIndex = random.nextInt(starBitmaps.length);
            float y;
            if (x != centerX) {//x == centerX 表示如果竖直方向移动穿过圆心
                // The degree conversion here and on the next line cancels out. tan(acos(dx/r))·dx
                // equals √(r²−dx²), the half-height of the circle at that x: dx=−72 and r=120 give
                // 96, so the particle falls from cy−96 to cy+96.
                double angle = Math.acos((x - centerX) / particleRadius) * 180 / Math.PI;
                angle = angle * Math.PI / 180;
                y = (float) (Math.tan(angle) * (x - centerX));
            } else {
                // At the exact centre, tan(90°)·0 would give a meaningless value, so the full
                // radius is used.
                y = particleRadius;
            }
            minY = centerY - y;
            maxY = centerY + y;
            this.y = minY;
        }
    }

    private Bitmap[] starBitmaps = new Bitmap[6];


    private void drawParticles(Canvas canvas) {
        if (!waveStarted || waveCancelled || waveStopped) {
            return;
        }
        for (int idx = 1; idx < particles.length; idx++) {
            // Within 10px of the bottom of its chord, the particle is rebuilt with a new lane,
            // speed and image.
            if (particles[idx].y >= particles[idx].maxY - 10) {
                particles[idx].y = particles[idx].minY;
                resetParticle(idx);
            }
            particles[idx].y += particles[idx].speed + waveAnim.getWaveOffset();
            particlePaint.setAlpha((int) waveAnim.getWaveAlpha());

            if (waveCancelled) {
                return;
            }
            Bitmap pImage = starBitmaps[particles[idx].imageIndex];
            // One recycled bitmap ends the whole frame's particle loop, not just that particle.
            if (pImage.isRecycled()) {
                return;
            }
            canvas.drawBitmap(pImage, particles[idx].x, particles[idx].y,
                    particlePaint);
        }
    }

    public void resetParticle(int idx) {
        particles[idx] = new ParticleEntry(idx);
    }


    private TextPaint numberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint releasePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The number is 60sp; labelTextSize is not read by the drawing methods shown.
     */
    private int numberTextSize = com.alterel.util.DensityUtils.spToPx(35 + 25);
    private int unitTextSize = com.alterel.util.DensityUtils.spToPx(20);
    private int releaseTextSize = com.alterel.util.DensityUtils.spToPx(21);
    private int labelTextSize = com.alterel.util.DensityUtils.spToPx(25);
    private int textHalfHeight = 0;
    private long releaseSize = 0;
    private String releaseText;
    private Rect textBounds = new Rect();
    String releaseSizeText;
    String unitText;

    private void initTextPaints() {
        releasePaint.setColor(Color.parseColor("#FF666666"));
        releasePaint.setTextSize(releaseTextSize);

        Typeface releaseTypeface = FontLoader.getTypeface(getContext(), "fonts/cm_main_percent.ttf");
        Typeface unitTypeface = FontLoader.getTypeface(getContext(), "fonts/unit.ttf");
        numberPaint.setColor(Color.parseColor("#FF016DE5"));
        numberPaint.setTextAlign(Paint.Align.LEFT);
        numberPaint.setTypeface(releaseTypeface);
        numberPaint.setTextSize(numberTextSize);

        // The height of "0" in the number font sets textHalfHeight, used to centre the number
        // vertically.
        numberPaint.getTextBounds("0", 0, 1, this.textBounds);

        unitPaint.setTextAlign(Paint.Align.LEFT);
        unitPaint.setTextSize(unitTextSize);
        unitPaint.setColor(Color.parseColor("#FF016DE5"));
        unitPaint.setTypeface(unitTypeface);
        this.textHalfHeight = (this.textBounds.bottom - this.textBounds.top) / 2;
    }

    public void setReleaseSize(long size) {
        this.releaseSize = size;
    }

    public void setReleaseText(String relText) {
        this.releaseText = relText;
    }

    private void drawSizeText(Canvas canvas) {
        drawReleaseText(canvas);

        // The release caption is drawn whenever it is set; the number and unit only once
        // releaseSizeText is set.
        if (this.releaseSizeText == null) {
            return;
        }
        canvas.save();
        drawNumber(canvas, this.releaseSizeText, unitText);
        canvas.restore();
    }

    private void drawReleaseText(Canvas canvas) {
        if (this.releaseText == null) {
            return;
        }
        float textWidth = releasePaint.measureText(this.releaseText);
        releasePaint.getTextBounds("0", 0, 1, this.textBounds);
        float releaseTextHalfHeight = (this.textBounds.bottom - this.textBounds.top) / 2;

        float left = centerXf - textWidth / 2;
        // The caption baseline is 70dp below the circle's lower edge, plus half the height of "0".
        float top = centerYf + radius
                + com.alterel.util.DensityUtils.dpToPx(50 + 20) + releaseTextHalfHeight;
        canvas.drawText(releaseText, left, top, releasePaint);
    }

    private void drawTextAt(Canvas canvas, String text, int left, int top, TextPaint paint) {
        canvas.drawText(text, left, top, paint);
    }

    private float drawNumber(Canvas canvas, String text, String unit) {
        numberPaint.getTextBounds("0", 0, 1, this.textBounds);
        this.textHalfHeight = (this.textBounds.bottom - this.textBounds.top) / 2;
        float textWidth = numberPaint.measureText(text);

        unitPaint.getTextBounds("0", 0, 1, this.textBounds);
        int unitHeight = this.textBounds.bottom - this.textBounds.top;

        // Measures the unitText field, which is also what gets drawn, whatever is passed as unit.
        float unitWidth = unitPaint.measureText(unitText);

        unitPaint.setAlpha(229);
        numberPaint.setTextScaleX(1.0f);

        canvas.save();
        // Number and unit are centred as one pair. With cx 540, a number 200px wide and a unit
        // 60px wide, the number starts at 410 and the unit at 610. The unit baseline omits
        // textHalfHeight, so it sits that much higher than the number's.
        canvas.translate(centerXf - textWidth / 2 - unitWidth / 2, centerYf + radius * 2 + textHalfHeight
                + com.alterel.util.DensityUtils.dpToPx(50));

        numberPaint.setAlpha(255);
        canvas.drawText(text, 0, 0, numberPaint);
        canvas.restore();
        drawTextAt(canvas, unitText, (int) (centerXf - (unitWidth + textWidth) / 2 + textWidth ), (int) (centerYf + radius * 2) + com.alterel.util.DensityUtils.dpToPx(50), unitPaint);

        return textWidth;
    }

    Paint logoPaint;
    private void drawLogo(Canvas canvas) {
        if (!logoVisible) {
            return;
        }
        // The logo rect is built on the first visible frame, after layout has set the centre.
        initLogoRect();
        canvas.drawBitmap(logoBitmap, null, logoRect, logoPaint);
    }

}
