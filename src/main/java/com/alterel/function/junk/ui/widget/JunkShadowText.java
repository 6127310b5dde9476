/*
 * Shows a byte size in the ShadowText number style, splitting the SizeFormatter string into a
 * number and a two-character unit. setJunkSize shows a value at once. setSizeSmoothly moves toward
 * a target through ValueAnimator steps, each covering part of the remaining gap; it updates the
 * text at most once per 80 ms and reports each shown value to the SizeCallback.
 * setSizeSmoothlyWrapper sends increases to a SizeUpdater posted on the view instead. release
 * stops further updates, and onDraw can add a time label in a rounded box below the number.
 */
package com.alterel.function.junk.ui.widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alterel.ui.widget.ShadowText;
import com.alterel.util.SizeFormatter;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 垃圾清理－大小数字
 */
public class JunkShadowText extends ShadowText implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * The one running step animator, or null between steps; startSizeAnimator creates a new one
     * only while this is null.
     */
    private ValueAnimator sizeAnimator = null;

    private long animDuration = 200l;

    private boolean animating = false;

    long lastUpdateTime = 0;

    SizeCallback sizeCallback = null;

    private boolean released = false;

    /**
     * The target seen by the last nextIntermediateSize call, used to tell a new target from a
     * continuing one.
     */
    private long lastTarget = 0;

    private long targetSize = 0l, currentSize = 0l;

    private String timeText = "00:00";

    private boolean paused = true;

    private boolean showLabel = false;

    /**
     * Total already passed to sizeUpdater; animateSizeTo sends only the amount above it.
     */
    private long lastAnimatedSize = 0;

    TypeEvaluator<Long> sizeEvaluator = new SizeEvaluator(this);

    private int timeoutMs = 15000;

    private long startTime = 0, lastStepTime = 0, lastPollTime = 0,
            pausedAt = -1, resumedAt = -1;

    private boolean autoRefresh = true;

    private String suffixHint = MoSecurityApplication.getInstance().getApplicationContext().getString(2131165480, "#");

    private String unitLabel = MoSecurityApplication.getInstance().getApplicationContext().getString(2131165481);

    private Paint backgroundPaint;

    private Paint textPaint;

    ScanFinishListener scanFinishListener;

    boolean scanFinished;

    private SizeUpdater sizeUpdater;

    public JunkShadowText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setJunkCustomColor();
        computeNumberEnd();
    }

    private void computeNumberEnd() {

        textPaint = new Paint();
        textPaint.setColor(0xC8FFFFFF);
        textPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0x21FFFFFF);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
    }

    /**
     * 设置自定义颜色
     */
    public void setJunkCustomColor() {
        int shadowTextBackgroundColor = 0x64FFFFFF;
        int shadowTextShadowColor = 0xC8FFFFFF;

        setShadowTextBackgroundColor(shadowTextBackgroundColor);
        extraPaint.setColor(shadowTextShadowColor);
    }

    @Override
    public void setMaxTextSize(int maxTextSize) {
        super.setMaxTextSize(maxTextSize);
        // The secondary text scales with the number: a max size of 96 gives 24 for extraPaint and
        // 12 for the time label.
        extraPaint.setTextSize(maxTextSize / 4.0f);
        textPaint.setTextSize(maxTextSize / 8.0f);
    }

    public void setJunkSizeCallback(SizeCallback callback) {
        sizeCallback = callback;
    }

    public void setJunkSize(long size) {
        String str = SizeFormatter.formatSize(size);

        // The last two characters are taken as the unit, so shorter output is ignored before
        // anything else changes.
        if (str == null || str.length() < 2) {
            return;
        }

        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }

        // A negative size resets all three sizes to zero and skips the callback, but the text
        // still shows the formatted negative value.
        if (size < 0) {
            currentSize = 0l;
            targetSize = 0l;
            lastTarget = 0l;
        } else {
            currentSize = size;
            targetSize = size;
            lastTarget = size;
            if (sizeCallback != null) {
                sizeCallback.onJunkSizeChanged(size);
            }
        }
        updateNumber(str.substring(0, str.length() - 2));
        updateUnit(str.substring(str.length() - 2));
        invalidate();
    }

    /**
     * Drops animate over 200 ms and rises over 400 ms; an equal size changes nothing.
     */
    public void setSizeSmoothly(long size) {
        if (targetSize > size) {
            animDuration = 200l;
        } else if (targetSize >= size) {
            return;
        } else {
            animDuration = 400l;
        }

        targetSize = size;

        startSizeAnimator();
    }

    /**
     * Only drops use the step animator here; rises go through animateSizeTo and the SizeUpdater.
     */
    public void setSizeSmoothlyWrapper(long size) {
        if (targetSize > size) {
            animDuration = 200l;
            targetSize = size;
            startSizeAnimator();
        } else if (targetSize < size) {
            animDuration = 400l;
            targetSize = size;
            animateSizeTo(targetSize);
        }
    }

    private void animateSizeTo(long nextSize) {
        long diff = nextSize - lastAnimatedSize;
        // Only growth before the scan finishes is forwarded. With 100 sent so far and 250
        // requested, 150 is added and the baseline becomes 250. The updater is created and posted
        // only while the field is null.
        if (diff > 0 && !scanFinished) {
            if (sizeUpdater == null) {
                sizeUpdater = new SizeUpdater(this);
                post(sizeUpdater);
            }
            lastAnimatedSize = nextSize;
            sizeUpdater.addSize(diff);
        }
    }

    public void setScanFinish(ScanFinishListener shownFinishListener) {
        this.scanFinishListener = shownFinishListener;
        this.scanFinished = true;
        // When no updater was ever created, the listener is called here at once.
        if (sizeUpdater == null && scanFinishListener != null) {
            scanFinishListener.onScanFinish();
        }
    }

    public void resumeTimer() {
        paused = false;
    }

    public void pauseTimer() {
        paused = true;
        pausedAt = System.currentTimeMillis();
    }

    private void startSizeAnimator() {
        // At most one animator runs at a time; when it ends, onAnimationEnd starts the next step toward the
        // target.
        if (currentSize != targetSize && sizeAnimator == null) {
            long midSize = nextIntermediateSize();
            // A step that rounds to zero, such as a gap of 7 with an unchanged target, starts no
            // animator.
            if (midSize != currentSize) {
                sizeAnimator = new ValueAnimator();
                sizeAnimator.setDuration(animDuration);
                sizeAnimator.addListener(this);
                sizeAnimator.addUpdateListener(this);
                sizeAnimator.setObjectValues(new Object[]{Long.valueOf(currentSize), Long.valueOf(midSize)});
                sizeAnimator.setEvaluator(sizeEvaluator);
                sizeAnimator.start();
            }
        }
    }

    /**
     * A new target moves half the gap and later steps move a tenth: from 0 toward 1000 the first
     * step ends at 500 and the next at 550. Division truncates toward zero, so falling gaps shrink
     * the same way.
     */
    private long nextIntermediateSize() {
        long size = 0l;
        if (lastTarget != targetSize) {
            lastTarget = targetSize;
            size = currentSize + (targetSize - currentSize) / 2;
        } else {
            size = currentSize + (targetSize - currentSize) / 10;
        }

        return size;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (released) {
            animator.cancel();
            return;
        }

        long size = (Long)animator.getAnimatedValue();
        // Frames less than 80 ms after the last shown one are skipped without changing
        // currentSize, so currentSize keeps the value on screen.
        if (size != currentSize
                && System.currentTimeMillis() - lastUpdateTime >= 80) {
            String str = SizeFormatter.formatSize(size);
            if (str != null && str.length() >= 2) {
                lastUpdateTime = System.currentTimeMillis();
                currentSize = size;
                updateNumber(str.substring(0, str.length() - 2));
                updateUnit(str.substring(str.length() - 2));

                if (sizeCallback != null) {
                    sizeCallback.onJunkSizeChanged(size);
                }

                invalidate();
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onAnimationStart(Animator arg0) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        if (sizeAnimator != null) {
            sizeAnimator.removeUpdateListener(this);
            sizeAnimator.removeListener(this);
        }

        sizeAnimator = null;
        // animating is set in onAnimationStart and cleared only in onAnimationRepeat, so this
        // chained call depends on that flag being false.
        if (!released && !animating) {
            startSizeAnimator();
        }
    }

    @Override
    public void onAnimationCancel(Animator arg0) {

    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
        animating = false;
        // Resetting the throttle lets the first frame after a repeat update the text at once.
        lastUpdateTime = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        baselineOffset = numberPaint.descent();
        super.onDraw(canvas);

        drawExtra(canvas);
    }

    public void release() {
        released = true;
        // A running animator is not cancelled here; its next update sees released and cancels
        // itself.
        sizeAnimator = null;
        paused = true;

        if (sizeUpdater != null) {
            removeCallbacks(sizeUpdater);
        }

        recycleIcon();
    }

    private void drawExtra(Canvas canvas) {
        if (TextUtils.isEmpty(timeText)
                || paused || !showLabel) {
            return;
        }

        float textHeight = textPaint.descent() - textPaint.ascent();
        float textOffset = (textHeight / 2) - textPaint.descent() - baselineOffset;

        float textWidth = textPaint.measureText(timeText);
        // The label baseline sits below center by 26/36 of the max text size: a view 400 pixels
        // high with a max size of 72 gives 252 before the offset is added.
        float bottomY = (viewHeight / 2.0f) + (maxTextSize * 26.0f / 36.0f);
        float textY = textOffset + bottomY;

        // The box spans the centered text plus 0.9 text heights on each side, and runs from one
        // text height above the baseline to 0.4 below it.
        RectF rect = new RectF((int)(viewWidth - textWidth) / 2 - textHeight
                * 9 / 10, (int)(textY - textHeight), (int)(viewWidth + textWidth)
                / 2 + textHeight * 9 / 10, (int)(textY + textHeight * 2 / 5));
        canvas.drawRoundRect(rect, 25.0f, 40.0f, backgroundPaint);
        canvas.drawText(timeText, (viewWidth - textWidth) / 2.0f,
                textY, textPaint);
    }

}
