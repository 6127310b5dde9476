/*
 * Draws concentric ring views that keep expanding from the minimum to the maximum radius, thinning
 * and fading as they grow. Styled attributes fix the radii, stroke widths, colour and ring count,
 * and each ring is a centred RippleCircle child. startRipple gives every ring a 3000 ms
 * ValueAnimator, with start times staggered by an even share of that period. RippleAnimatorUpdater
 * pushes each frame's radius, stroke and alpha into its ring, and RippleAnimatorListener restarts
 * the ring when its cycle ends. The running flag, read by both helpers, is what lets stopRipple
 * end the loop.
 */
package com.alterel.notificationclean.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 波纹动画：多个圆环依次从最小半径扩散到最大半径
 */
public class NCRippleView extends RelativeLayout {

    /**
     * Ring colour used when the colour attribute is absent.
     */
    private final int defaultColor = Color.parseColor("#FFFFFF");

    private int rippleCount;

    /**
     * Radius range in pixels. The defaults are 30dp and 50dp, converted with the display metrics.
     */
    float minRadius;
    float maxRadius;

    int rippleColor;

    private RelativeLayout.LayoutParams circleParams;

    /**
     * Shared with the animator helpers: once this is false they stop updating rings and stop
     * restarting them.
     */
    boolean running;

    /**
     * Animators started since the last startRipple, kept so stopRipple can cancel them. Restarted
     * cycles are appended as well.
     */
    private List<ValueAnimator> animators;

    /**
     * Cached from the first positive width and height. RippleSizeProvider reads these values.
     */
    float viewWidth;
    float viewHeight;

    /**
     * The ring starts at maxStrokeWidth and thins to minStrokeWidth. Both are read as plain
     * floats, not dimensions, so Paint uses them as raw pixels.
     */
    float minStrokeWidth;
    float maxStrokeWidth;

    public NCRippleView(Context context) {
        this(context, null);
    }

    public NCRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NCRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Calls only the superclass, so no attributes are read and no rings are added.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NCRippleView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // In the layout editor, or with no attributes, nothing is read and no rings are created,
        // which leaves startRipple with no children.
        if (isInEditMode()) return;
        if (null == attrs) return;
        // Read by index into the styleable array: 0 colour, 1 count, 2 max radius, 3 max stroke, 4
        // min radius, 5 min stroke.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NCRippleViewStyleable);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        minRadius = typedArray.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics));
        maxRadius = typedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics));

        minStrokeWidth = typedArray.getFloat(5, 0.3f);
        maxStrokeWidth = typedArray.getFloat(3, 12.0f);

        rippleColor = typedArray.getColor(0, defaultColor);
        // Defaults to 1. A count of zero or less adds no rings.
        rippleCount = typedArray.getInt(1, 1);
        typedArray.recycle();

        initLayer();
        addRipples();
    }

    private void addRipples(){
        // Every ring shares these params: a square of 2 * maxRadius pixels centred in this layout,
        // so the largest circle fits inside its own bounds.
        circleParams = new RelativeLayout.LayoutParams((int) (maxRadius * 2), (int) (maxRadius * 2));
        circleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        for (int index = 0; index < rippleCount; index++) {
            RippleCircle circle = new RippleCircle(getContext(), rippleColor);
            circle.setRadius(minRadius);
            // Starts at the thickest stroke, which is the value at animation fraction 0.
            circle.setStrokeWidth(maxStrokeWidth);
            // Children draw centered on their own bounds.
            circle.setOnMeasureListener(new RippleSizeProvider(this));
            addView(circle, circleParams);
        }
    }

    private void initLayer() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateSize();
    }

    /**
     * Only fills a dimension that is still 0 or less, so the first positive getWidth or getHeight
     * stays even if the view is resized later.
     */
    void updateSize(){
        if (viewWidth <= 0) {
            viewWidth = getWidth();
        }
        if (viewHeight <= 0) {
            viewHeight = getHeight();
        }
    }


    /**
     * Starts no animation when there are no children, for example when attrs were null.
     */
    public void startRipple(){
        // The flag is set before the empty check, so it stays true even when there are no rings.
        running = true;
        final int childCount = getChildCount();
        if (childCount == 0) return;
        // Splits the 3000 ms period evenly. With 3 rings the delay is 1000 ms, so rings start at
        // 0, 1000 and 2000 ms. The long division truncates before the float multiply, so 7 rings
        // give 428 ms.
        final int rippleDelay = (int) (3000L / childCount * 1.0f);
        // Replaces the list from any earlier call.
        animators = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            // Every child is taken to be a RippleCircle; a child of another type would fail this
            // cast.
            startCircleAnimation((RippleCircle) getChildAt(i), i * rippleDelay);
        }
    }

    void startCircleAnimation(final RippleCircle circle, int delay){
        // The animated value itself isn't read, because RippleAnimatorUpdater recomputes the
        // radius from the fraction.
        ValueAnimator animator = ValueAnimator.ofFloat(minRadius,  maxRadius);
        animator.setDuration(3000L);
        // Restarts from RippleAnimatorListener pass 0. The stagger holds after the first cycle
        // because every cycle has the same length.
        animator.setStartDelay(delay);
        animator.addUpdateListener(new RippleAnimatorUpdater(this, animator, circle));
        animator.addListener(new RippleAnimatorListener(this, circle));
        animator.start();

        // Relies on startRipple having created the list first.
        animators.add(animator);
    }
    /**
     * Clears the flag first because cancel fires onAnimationEnd, and RippleAnimatorListener only
     * skips its restart when running is false.
     */
    public void stopRipple(){
        running = false;
        if (animators != null) {
            int size = animators.size();
            for (int i = 0; i < size; i++) {
                ValueAnimator animator = animators.get(i);
                // A ring still in its start delay reports isRunning false, so it is not cancelled
                // here and is only cleared from the list. When its first frame arrives, the
                // updater cancels it.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
            }
            animators.clear();
        }
    }

    /**
     * One ring: a stroked circle centred on its bounds, drawn from the radius, stroke width and
     * alpha that the updater sets.
     */
    static class RippleCircle extends View{

        private float radius;
        private float strokeWidth;
        private int alpha;
        private Paint paint;
        private SizeProvider sizeProvider;

        public RippleCircle(Context context, int color) {
            super(context);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setStrokeWidth(float width){
            strokeWidth = width;
        }

        public void setAlphaFraction(float fraction){
            // Scales a 0–1 fraction to 0–255; for example, 0.5 gives 127.
            alpha = (int) (255 * fraction);
        }

        public void setColor(int color){
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            paint.setStrokeWidth(strokeWidth);
            // Alpha is applied after setColor has already run, so it overrides the alpha part of
            // that colour.
            paint.setAlpha(alpha);
            // The stroke straddles the path, so pulling the path in by the stroke width keeps the
            // outer edge within radius. With radius 50 and stroke 12, the path sits at 38 and the
            // outer edge at 44.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokeWidth, paint);
        }

        public void setOnMeasureListener(SizeProvider sizeProvider) {
            this.sizeProvider = sizeProvider;
        }

        /**
         * Implemented by RippleSizeProvider, which returns {width, height}.
         */
        public interface SizeProvider{

            public float[] getSize();
        }
    }
}
