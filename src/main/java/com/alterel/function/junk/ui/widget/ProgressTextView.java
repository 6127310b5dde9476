/*
 * Draws one line of centered text twice: first fully in the front paint, then in the cover paint
 * clipped to the left progress percent of the width, so the text appears to fill from the left as
 * progress grows. Nothing is drawn until viewWidth and viewHeight, which start at 0, are both
 * positive and text has been set. Each setter changes a paint or value and redraws only when asked
 * to.
 */
package com.alterel.function.junk.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

public class ProgressTextView extends View {
    private Paint frontPaint;
    private Paint coverPaint;
    private String text;
    private float textWidth;
    private float textX;
    private float textY;
    private Paint.FontMetrics fontMetrics;
    int viewWidth = 0;
    int viewHeight = 0;
    /**
     * Percent of the width to cover; it is stored unchecked, so values of 0 or less cover nothing
     * and values of 100 or more cover all of the text.
     */
    private int progress = 0;

    public ProgressTextView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(21)
    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        // Flag 1 is anti-aliasing; the cover paint is copied from this one, so both share size and
        // typeface and differ only in color.
        this.frontPaint = new Paint(1);
        this.frontPaint.setDither(true);
        this.frontPaint.setColor(getResources().getColor(R.color.blue));
        this.frontPaint.setTextSize(DensityUtils.spToPx(21.0f));
        this.coverPaint = new Paint(this.frontPaint);
        this.coverPaint.setColor(getResources().getColor(R.color.white));
        getViewTreeObserver().addOnGlobalLayoutListener(new SizeCaptureListener(this));
    }

    public void setTextTypeface(Typeface typeface, boolean invalidate) {
        this.frontPaint.setTypeface(typeface);
        this.coverPaint.setTypeface(typeface);
        if (invalidate) {
            invalidate();
        }
    }

    public void setTextColor(int color, boolean invalidate) {
        this.frontPaint.setColor(color);
        if (invalidate) {
            invalidate();
        }
    }

    public void setCoverTextColor(int color, boolean invalidate) {
        this.coverPaint.setColor(color);
        if (invalidate) {
            invalidate();
        }
    }

    public void setTextSize(int sizeSp, boolean invalidate) {
        float sizePx = (float) DensityUtils.dpToPx((float) sizeSp);
        this.frontPaint.setTextSize(sizePx);
        this.coverPaint.setTextSize(sizePx);
        if (invalidate) {
            invalidate();
        }
    }

    /**
     * The width is measured with the front paint at this call and reused by every later draw for
     * centering.
     */
    public void setText(String text2, boolean invalidate) {
        this.text = text2;
        if (TextUtils.isEmpty(this.text)) {
            this.textWidth = 0.0f;
        } else {
            this.textWidth = this.frontPaint.measureText(this.text);
        }
        if (invalidate) {
            invalidate();
        }
    }

    public void setProgress(int progress2, boolean invalidate) {
        this.progress = progress2;
        if (invalidate) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.viewWidth > 0 && this.viewHeight > 0 && this.text != null) {
            // Horizontal centering: a width of 300 and a text width of 120 give x = 90.
            this.textX = (((float) this.viewWidth) - this.textWidth) / 2.0f;
            // The font metrics and baseline are worked out on the first draw and then kept.
            if (this.fontMetrics == null) {
                this.fontMetrics = this.frontPaint.getFontMetrics();
                // The baseline centers the font's top-to-bottom box: a height of 100 with top -20
                // and bottom 5 gives 100 - 37.5 - 5 = 57.5.
                this.textY = (((float) this.viewHeight) - ((((float) this.viewHeight) - (this.fontMetrics.bottom - this.fontMetrics.top)) / 2.0f)) - this.fontMetrics.bottom;
            }
            canvas.drawText(this.text, this.textX, this.textY, this.frontPaint);
            // Saving and restoring the canvas keeps the progress clip from affecting anything
            // drawn afterwards.
            canvas.save();
            // The clip spans progress percent of the width: 60 on a 300 px view clips at 180 px.
            canvas.clipRect(0.0f, 0.0f, ((float) (this.viewWidth * this.progress)) / 100.0f, (float) this.viewHeight);
            canvas.drawText(this.text, this.textX, this.textY, this.coverPaint);
            canvas.restore();
        }
    }
}
