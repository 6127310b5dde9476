/*
 * Draws a circular gauge: a 256° track arc with a progress arc over it, a whole-number percentage
 * with a "%" sign in the center, and two optional text lines below. Every size comes from the
 * view's width. layoutArc runs once the view has a height, and again on each size change; it caps
 * the width at the height, then updateTextSizes builds the arc rectangle and text sizes. onDraw
 * draws nothing until that rectangle exists. Before the first layout, setGoal only stores the goal
 * in pendingGoal, and layoutArc replays it later; setForProcess switches to a thinner, tighter
 * variant with its own text proportions.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.alterel.util.DensityUtils;
import com.alterel.util.FontLoader;
import com.nineoldandroids.animation.ValueAnimator;

public class PercentArcView extends View {
    private Context context;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint percentPaint;
    private Paint unitPaint;
    private Paint extraPaint;
    private Paint itemPaint;

    private int strokeWidth = 0;
    private int inset = 0;
    /**
     * Sweep of the progress arc in degrees, drawn from 143°; 256 fills the whole track.
     */
    int progress = 0;
    private float viewWidth = 0;
    private float viewHeight = 0;
    private float gap = 0;
    private String extraText = "";
    private String itemText = "";
    /**
     * Number shown in the center; it is drawn independently of progress.
     */
    int value = 0;
    private boolean processMode = false;

    private boolean laidOut = false;
    /**
     * Goal passed to setGoal before layout; -1 means no goal is waiting.
     */
    int pendingGoal = -1;
    ValueAnimator goalAnimator;
    private int startAngle = 90;
    private boolean highlighted = false;
    private float textWidth = 0;
    private boolean altLayout = false;
    private WidthListener widthListener;
    private float numberOffset = 0.0f;
    private float percentOffset = 0.0f;
    private String savedExtraText;
    private RectF arcRect;

    public PercentArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
        setOnClickListener(new ArcViewClickListener(this));
        // Single taps reach clickListener through this detector, which onTouchEvent feeds; the
        // regular click listener set above still gets clicks through super.onTouchEvent.
        gestureDetector = new GestureDetector(getContext(), new SingleTapListener());
    }

    /**
     * Compact variant: 5 dp stroke and inset and a 3 dp gap instead of 9, 9 and 5 dp. Text sizes
     * and arcRect are rebuilt here only if a width is already known; otherwise the next layoutArc
     * uses the new values.
     */
    public void setForProcess() {
        this.processMode = true;

        this.strokeWidth = DensityUtils.dpToPx(5);
        this.inset = DensityUtils.dpToPx(5);
        this.gap = DensityUtils.dpToPx(3);
        updateTextSizes();
        if (trackPaint != null) {
            trackPaint.setStrokeWidth(this.strokeWidth);
            progressPaint.setStrokeWidth(this.strokeWidth);
        }
    }

    private GestureDetector gestureDetector;

    /**
     * Each event goes to the gesture detector before the default handling, so the tap callback and
     * the standard click path both see it; the default handler's result is returned.
     */
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Called only after the detector rules out a double tap, so clickListener gets one call
         * per confirmed single tap.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (null != clickListener) {
                clickListener.onClick();
            }
            return true;
        }

    }

    public ArcClickListener clickListener;

    public void setOnPercentArcClickListener(ArcClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static interface ArcClickListener {
        void onClick();
    }

    private void initPaints() {
        this.strokeWidth = DensityUtils.dpToPx(9);
        this.inset = DensityUtils.dpToPx(9);

        this.gap = DensityUtils.dpToPx(5);

        trackPaint = new Paint();
        trackPaint.setColor(0x42001a46);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setColor(0xffffffff);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        Typeface fontTypeface = FontLoader.loadTypeface(getContext(), "fonts/cm_main_percent.ttf");
        Typeface unitTypeface = FontLoader
                .loadTypeface(getContext(), "fonts/unit.ttf");

        percentPaint = new Paint();
        percentPaint.setColor(0xffffffff);
        percentPaint.setAntiAlias(true);
        percentPaint.setTypeface(fontTypeface);

        unitPaint = new Paint();
        unitPaint.setColor(0xffffffff);
        unitPaint.setAntiAlias(true);
        unitPaint.setTypeface(unitTypeface);

        extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        extraPaint.setColor(0xd9adbbd9);

        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        itemPaint.setColor(0xffadbbd9);

        // Before the first layout the height is 0, so sizing waits for a global-layout callback.
        if (this.getHeight() != 0) {
            layoutArc();
        } else {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ArcViewLayoutListener(this));
        }

    }

    /**
     * Marks the view as laid out, caps the width at the height, and writes both back into the
     * layout params when they differ; then it derives the rectangle and text sizes before
     * computing textWidth.
     */
    final void layoutArc() {
        this.laidOut = true;
        viewHeight = this.getHeight();
        viewWidth = this.getWidth();
        if (viewWidth != viewHeight) {
            if (viewWidth > viewHeight) {
                viewWidth = (int) viewHeight;
            }
            ViewGroup.LayoutParams lparam = this.getLayoutParams();
            if (lparam != null) {
                lparam.height = (int) viewHeight;
                lparam.width = (int) viewWidth;
                this.setLayoutParams(lparam);
            }
        }
        updateTextSizes();

        if (arcRect == null) {
            return;
        }

        float desent = itemPaint.descent();
        float ascent = itemPaint.ascent();

        // Distance below a given y at which the baseline must sit so the text box is centered on
        // that y: ascent -30 and descent 8 give 38 / 2 - 8 = 11.
        float offset = (desent - ascent) / 2 - itemPaint.descent();
        float deltaTop = arcRect.width() / 80f;
        // Sum of the arc width, the item text's centering offset and its 1/80-width drop (as in
        // normal-mode drawItemText), one full item text height, and half the arc's top margin;
        // this is what widthListener receives.
        textWidth = arcRect.width() + offset + deltaTop + (desent - ascent) + (inset + gap + DensityUtils.dpToPx(1)) / 2f;
        if (null != widthListener) {
            widthListener.onWidthChanged(textWidth);
        }

        // A goal set before layout is replayed 200 ms later through ArcGoalRunnable.
        if (-1 != pendingGoal) {
            this.postDelayed(new ArcGoalRunnable(this), 200);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.getHeight() != 0) {
            layoutArc();
        }
    }

    /**
     * Builds the arc rectangle and sets every text size from its width; until layoutArc has set
     * viewWidth it returns at once, leaving arcRect null.
     */
    private void updateTextSizes() {
        if (viewWidth == 0) {
            return;
        }
        // The rectangle is 1 dp shorter than wide: viewWidth 300, inset 27, gap 15 and 1 dp = 3 px
        // give (27, 45)-(273, 288), 246 wide and 243 high. Its height is used only to place the
        // number vertically.
        arcRect = new RectF(inset, inset + gap + DensityUtils.dpToPx(1), viewWidth - inset, viewWidth
                - inset + gap);
        if (processMode) {
            // Normal mode with width 246 gives 246 / 2.1686 = 113.4, truncated to 113 px.
            percentPaint.setTextSize((int) (arcRect.width() / 2.3333333d));
        } else {
            percentPaint.setTextSize((int) (arcRect.width() / 2.1686d));
        }

        float pHeight = (percentPaint.descent() - percentPaint.ascent());
        // numberOffset is subtracted from the number's y: normally it lifts the number by a tenth
        // of the text height, and in process mode it lowers it by 3 dp. percentOffset lowers the %
        // sign by 1/15 of that height in process mode and raises it by 1/40 normally.
        numberOffset = processMode ? (-DensityUtils.dpToPx(3)) : pHeight / 10;
        percentOffset = pHeight / (processMode ? 15 : -40);

        if (processMode) {
            unitPaint.setTextSize((int) (arcRect.width() / 5.6d));
        } else {
            unitPaint.setTextSize((int) (arcRect.width() / 7.373333d));
        }

        /**
         * Extra text
         */
        extraPaint.setTextSize(arcRect.width() / 15.361111f);

        if (processMode) {
            itemPaint.setTextSize(((arcRect.width()) / 5.6f));
        } else {
            itemPaint.setTextSize((arcRect.width() / 12.28889f));
        }

        arcRect.width();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (arcRect != null) {
            // Android angles run clockwise from 3 o'clock, so the track spans 143° to 399° (39°),
            // leaving a 104° opening centered near 6 o'clock; the progress arc starts at the same
            // point with progress as its sweep.
            canvas.drawArc(arcRect, 143, 256, false, trackPaint);
            canvas.drawArc(arcRect, 143, progress, false, progressPaint);

            drawProgressNumber(canvas);
            drawExtraText(canvas);
            drawItemText(canvas);
        }

    }

    private void drawItemText(Canvas canvas) {
        String text = getItemText();
        // In highlighted normal mode the item line is hidden, and drawExtraText shows
        // savedExtraText instead.
        if (this.highlighted && !this.processMode) {
            // not draw
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            float desent = itemPaint.descent();
            float ascent = itemPaint.ascent();
            float offset = (desent - ascent) / 2 - itemPaint.descent();

            float textWidth = itemPaint.measureText(text);
            float centerX = this.viewWidth / 2 - textWidth / 2;
            // Baseline sits under the arc square: one arc width down plus 1/10 of the width in
            // process mode or 1/80 normally, with offset centering the text on that point.
            float deltaTop = offset + arcRect.width() + (this.processMode ? (arcRect.width() / 10) : (arcRect.width() / 80));
            canvas.drawText(text, centerX, deltaTop, itemPaint);
        }
    }

    private void drawExtraText(Canvas canvas) {
        String text = getExtraText();

        if (this.highlighted && !this.processMode) {
            text = savedExtraText;
        }
        if (!TextUtils.isEmpty(text)) {
            float desent = extraPaint.descent();
            float ascent = extraPaint.ascent();
            float offset = (desent - ascent) / 2 - extraPaint.descent();

            float textWidth = extraPaint.measureText(text);
            float centerX = this.viewWidth / 2 - textWidth / 2;
            if (altLayout) {
                float deltaTop = offset + arcRect.width() / 2 + arcRect.width() / 3.5f;
                canvas.drawText(text, centerX, deltaTop, extraPaint);
            } else {
                // For width 246 the text is centered 70 px below the mid-width line when
                // highlighted in normal mode (1/3.5), and 88 px below otherwise (1/2.8).
                float deltaTop = (offset + arcRect.width() / 2 + arcRect.width() / ((this.highlighted && !this.processMode) ? 3.5f
                        : 2.8f));
                canvas.drawText(text, centerX, deltaTop, extraPaint);
            }
        }
    }

    public void setExtraText(String extra) {
        extraText = extra;
    }

    private String getExtraText() {
        return extraText;
    }

    public void setItemText(String item) {
        itemText = item;
    }

    private String getItemText() {
        return itemText;
    }

    /**
     * Centers value's digits horizontally, 1/25 of the rectangle height below its middle, shifted
     * by numberOffset. The % sign, in unitPaint, follows the digits after a 1/65-width gap and is
     * raised by the digits' text height / 2.6 so it sits near their top, then moved by
     * percentOffset.
     */
    private void drawProgressNumber(Canvas canvas) {
        String text = String.valueOf(value);
        float desent = percentPaint.descent();
        float ascent = percentPaint.ascent();
        float offset = (desent - ascent) / 2 - percentPaint.descent();

        float textWidth = percentPaint.measureText(text);
        float centerX = this.viewWidth / 2 - textWidth / 2;
        canvas.drawText(text, centerX, offset + arcRect.height() / 2 + arcRect.height() / 25 - numberOffset, percentPaint);

        canvas.drawText("%",
                centerX + textWidth + arcRect.width() / 65,
                offset + arcRect.height() / 25 + arcRect.height() / 2 - (desent - ascent) / (float) 2.6 - numberOffset + percentOffset, unitPaint);
    }

    private void setProgressColor(int color) {
        // Skips setColor when the color is unchanged.
        if (color != progressPaint.getColor()) {
            progressPaint.setColor(color);
        }
    }

    /**
     * Animates the progress arc from 0 to goal percent of the 256° track; goal 75 gives (int)(0.75
     * * 256) = 192°. Before layout it only stores the goal. After layout it clears any pending
     * goal, and zero or negative goals return without touching the current arc.
     */
    public void setGoal(int goal) {
        if (!laidOut) {
            pendingGoal = goal;
            return;
        }
        pendingGoal = -1;
        if (goal <= 0) {
            return;
        }

        int orange = -109215;
        setProgressColor(this.highlighted ? orange : 0xffffffff);

        // setFrameDelay is static on ValueAnimator, so the 16 ms frame interval applies to every
        // animator of that library in the process.
        ValueAnimator.setFrameDelay(16);
        // A running animator is cancelled so only the newest one keeps going.
        if (null != goalAnimator && goalAnimator.isRunning()) {
            goalAnimator.cancel();
        }
        goalAnimator = ValueAnimator.ofInt(0, (int) ((float) goal / 100 * 256));
        // The overshoot interpolator carries values past the target before settling, so the sweep
        // briefly exceeds goal / 100 * 256.
        goalAnimator.setDuration(1100).setInterpolator(new OvershootInterpolator(1.2f));
        goalAnimator.addUpdateListener(new ArcProgressUpdateListener(this));
        goalAnimator.start();
    }

    public static interface WidthListener {
        void onWidthChanged(float w);
    }
}
