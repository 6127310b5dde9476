/*
 * Draws one large number centered in the view, with up to two smaller labels that start at the
 * number's right edge. One label is top-aligned with the number's digit height and the other
 * shares the number's baseline. Setters store text or sizes and invalidate. onDraw draws only once
 * number text is set, and it wraps drawContent in a save/restore that applies an anti-aliasing
 * draw filter. Once the "0" glyph has been measured, the view's height comes from that glyph's
 * height rather than from the height spec.
 */
package com.alterel.function.power.acc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.util.FontLoader;

public class LiteNumView extends View {
    private TextPaint numberPaint = new TextPaint();
    private TextPaint unitPaint = new TextPaint();
    private PaintFlagsDrawFilter drawFilter = null;
    private String numberText;
    private String rightTopText;
    private String rightBottomText;
    /**
     * All sizes are pixel values from dipToPx; the two label sizes are only applied to unitPaint
     * inside drawContent.
     */
    private int numberFontSize = dipToPx(this.getContext(), 60);
    private int rightTopFontSize = dipToPx(this.getContext(), 16);
    private int rightBottomFontSize = dipToPx(this.getContext(), 16);
    /**
     * Half the pixel height of a "0" glyph at numberFontSize; onMeasure uses it for the view
     * height and drawContent uses it for vertical placement.
     */
    private int textHalfHeight = 0;
    /**
     * Scratch rectangle shared by every getTextBounds call; each call overwrites it.
     */
    private Rect textBounds = new Rect();

    public LiteNumView(Context context) {
        super(context);
        initPaints();
    }

    public LiteNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // A clear mask of 0 removes no flags; the set mask adds anti-aliasing, bitmap filtering
        // and dithering to every paint drawn while this filter is on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        numberPaint.setColor(0xffffffff);
        unitPaint.setColor(0xffffffff);

        Typeface numberTypeface = FontLoader.getTypeface(getContext(), "fonts/cm_main_percent.ttf");
        Typeface unitTypeface = FontLoader.getTypeface(getContext(), "fonts/unit.ttf");

        numberPaint.setTypeface(numberTypeface);
        numberPaint.setTextSize(numberFontSize);
        numberPaint.getTextBounds("0", 0, 1, textBounds);

        unitPaint.setTypeface(unitTypeface);
        // Computed from the initial 60-unit size here; setNumFontSize recomputes it and asks for a
        // new layout, and drawContent recomputes it on every draw.
        textHalfHeight = (textBounds.bottom - textBounds.top) / 2;
    }

    public void setNumText(String numText){
        this.numberText = numText;
        invalidate();
    }

    public void setNumFontSize(float size){
        // For example, size 48 with scaledDensity 2.0 gives (int)(96.5) = 96 px.
        numberFontSize = dipToPx(this.getContext(), size);
        numberPaint.setTextSize(numberFontSize);
        numberPaint.getTextBounds("0", 0, 1, textBounds);
        textHalfHeight = (textBounds.bottom - textBounds.top) / 2;
        // Relayout is needed because onMeasure derives the height from textHalfHeight, which just
        // changed.
        requestLayout();
        invalidate();
    }

    public void setRightBottomViewText(String text){
        this.rightBottomText = text;
        invalidate();
    }

    /**
     * Only a redraw is requested, because the measured height depends on the number size alone.
     */
    public void setRightBottomFontSize(float size){
        rightBottomFontSize = dipToPx(this.getContext(), size);
        invalidate();
    }

    public void setRightTopText(String text){
        this.rightTopText = text;
        invalidate();
    }

    public void setRightTopFontSize(float size){
        rightTopFontSize = dipToPx(this.getContext(), size);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = measureSize(heightMeasureSpec);
        // A non-zero glyph height overrides the spec: a textHalfHeight of 40 gives a height of 85
        // px, whatever the parent allowed.
        if (textHalfHeight != 0)
            h = 2 * textHalfHeight + 5;

        setMeasuredDimension(widthMeasureSpec, h);
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
     */
    private int measureSize(int measureSpecHeight) {
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);

        int result = 0;
        switch (specMode) {

            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY: {
                result = specSize;
            }
            break;
            default: {
                result = 0;
            }
            break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null number skips all drawing, labels included; an empty string is still passed
        // through drawContent.
        if (numberText != null) {
            canvas.save();
            canvas.setDrawFilter(drawFilter);
            drawContent(canvas, numberText, rightTopText, rightBottomText);
            canvas.restore();
        }
    }

    private void drawTextLine(Canvas canvas, String text, int l, int t,
                              TextPaint paint) {
        canvas.drawText(text, l, t, paint);
    }

    private void drawAuxText(Canvas canvas, String text, int l, int t,
                             TextPaint paint) {
        canvas.drawText(text, l, t, paint);
    }

    /**
     * The number is left-aligned at x = (width - numberWidth) / 2, with its baseline at height/2 +
     * textHalfHeight, so a "0" glyph sits centered vertically. With width 300 and a number 100 px
     * wide, the number starts at x 100 and both labels start at x (300 + 100) / 2 = 200, its right
     * edge.
     */
    private float drawContent (Canvas canvas, String num,String right,String bottom) {
        numberPaint.setTextAlign(Paint.Align.LEFT);
        numberPaint.setTextSize(numberFontSize);
        numberPaint.getTextBounds("0", 0, 1, textBounds);
        textHalfHeight = (textBounds.bottom - textBounds.top) / 2;
        float numberEndX = numberPaint.measureText(num);
        numberPaint.setTextScaleX(1);

        canvas.save();
        canvas.translate((getWidth() - numberEndX) / 2, getHeight() / 2 + textHalfHeight);// 移动坐标系到文字合适的位置
        numberPaint.setAlpha(0xff);
        canvas.drawText(num, 0, 0, numberPaint);
        canvas.restore();

        // The test uses the parameter, which onDraw fills from rightTopText. The label's baseline
        // is its own "0" height below the top of the number's digit (height/2 - textHalfHeight),
        // so the tops of the two digits line up.
        if (!TextUtils.isEmpty(right)) {
            unitPaint.setTextAlign(Paint.Align.LEFT);
            unitPaint.setTextSize(rightTopFontSize);
            unitPaint.getTextBounds("0", 0, 1, textBounds);
            int bottomHeight = textBounds.bottom - textBounds.top;

            // Only the alpha is changed, so the white color set in initPaints stays and the labels
            // draw at about 60% opacity.
            unitPaint.setAlpha(0x99);
            drawAuxText(canvas, rightTopText,
                    (int) ((getWidth() + numberEndX) / 2), (int) (bottomHeight + (getHeight() / 2 - textHalfHeight)), unitPaint);
        }

        // The bottom label shares the number's baseline, so its digits sit on the same line as the
        // number.
        if (!TextUtils.isEmpty(bottom)) {
            unitPaint.setTextAlign(Paint.Align.LEFT);
            unitPaint.setTextSize(rightBottomFontSize);
            unitPaint.setAlpha(0x99);

            drawTextLine(canvas, rightBottomText,
                    (int) ((getWidth() + numberEndX) / 2), (getHeight() / 2 + textHalfHeight), unitPaint);
        }

        return numberEndX;
    }


    /**
     * Scales by scaledDensity, so the result follows the user's font-size setting, and adding 0.5
     * before truncating rounds to the nearest pixel. For example, 60 at 1.5 gives 90.5, which
     * becomes 90.
     */
    public static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dip * scale + 0.5f);
    }
}
