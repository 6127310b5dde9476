/*
 * Custom-draws a large number with a smaller unit to its right, an optional extra line under the
 * unit, and an optional sub-number and sub-unit after the unit. Every element is vertically
 * centred on half the view height with fixed offsets scaled by the maximum text size. A horizontal
 * anchor, recomputed on each draw, separates the right-aligned number from the left-aligned unit.
 * Vertical gradient shaders on the number and unit paints are rebuilt whenever the size or text
 * size changes, because their coordinates depend on both.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alterel.util.FontLoader;

public class CoverShadowTextView extends View {
    protected float mWidth = 0;
    protected float mHeight = 0;
    protected float mMaxSize = 0;
    private String mNumber = "";
    private String mUnit = "";
    private String mExtra = "";

    protected Paint mTextNumberPaint;
    private Paint mTextPercentPaint;
    protected Paint mTextExtraPaint;

    private String mSubNumber = "";
    private String mSubUnit = "";

    private String mSubExtra = "";

    private boolean mIsSetNumberSize = false;
    private boolean mIsSetUnitSize = false;
    private boolean mIsSetExtraSize = false;

    private boolean mIsNeedShader = true;

    private Rect mDxOffsetRect;// "1"在字体中的高度换算

    /**
     * Anchor x: the number ends here and the unit starts here; set at the start of each onDraw.
     */
    protected float mUnitXOffset = 0;

    /** 固定颜色 **/
    private int[] colors = {
            0xc0ffffff, 0x9fffffff, 0x98ffffff,
            0xa5ffffff, 0xb3ffffff, 0xbeffffff,
            0xccffffff, 0xd8ffffff, 0xe5ffffff, 0xffffffff
    };
    /**
     * Stops paired one-to-one with the ten colours above: the gradient runs from about 75% alpha
     * at its start to opaque at its end.
     */
    private float[] positions = {
            0.0f, 0.05f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f
    };

    public CoverShadowTextView(Context context, AttributeSet attributes) {
        super(context, attributes);
        init();
    }

    /**
     * These setters only store the value; the view redraws only when bRefresh is true.
     */
    public void setNumber(String number, boolean bRefresh) {
        mNumber = number;
        if (bRefresh) {
            invalidate();
        }
    }

    public void setUnit(String unit, boolean bRefresh) {
        mUnit = unit;
        if (bRefresh) {
            invalidate();
        }
    }

    public void setExtra(String extra, boolean bRefresh) {
        mExtra = extra;
        if (bRefresh) {
            invalidate();
        }
    }

    /**
     * Replaces the sub-unit as well, so both sub parts change together.
     */
    public void setSubNumber(String subNumber, String subUnit, boolean bRefresh) {
        mSubNumber = subNumber;
        mSubUnit = subUnit;
        if (bRefresh) {
            invalidate();
        }
    }

    public void setSubUnit(String subUnit, boolean bRefresh) {
        mSubUnit = subUnit;
        if (bRefresh) {
            invalidate();
        }
    }

    public void setSubExtra(String subExtra, boolean bRefresh) {
        mSubExtra = subExtra;
        if (bRefresh) {
            invalidate();
        }
    }

    /**
     * 设置字最大值
     *
     * @param maxSize
     */
    public void setMaxTextSize(int maxSize, boolean bRefresh) {
        // Sizes not set explicitly are derived from this value: 90 gives a number size of 90, a
        // unit size of 30 and an extra size of 18.
        mMaxSize = maxSize;

        if (!mIsSetNumberSize) {
            mTextNumberPaint.setTextSize(mMaxSize);
        }
        if (!mIsSetUnitSize) {
            mTextPercentPaint.setTextSize(mMaxSize / 3);
        }
        if (!mIsSetExtraSize) {
            mTextExtraPaint.setTextSize(mMaxSize / 5);
        }

        mDxOffsetRect = new Rect();
        mTextNumberPaint.getTextBounds("1", 0, 1, mDxOffsetRect);

        // The shaders are rebuilt because their gradient ends depend on the new text sizes.
        setNumberShader();
        setPercentShader();

        if (bRefresh) {
            invalidate();
        }
    }

    /**
     * 设置布局高度
     *
     * @param height
     */
    public void setHeight(float height) {
        // Overwritten by the next layout or size change, and the shaders are not rebuilt here.
        mHeight = height;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getUnit() {
        return mUnit;
    }

    public String getExtra() {
        return mExtra;
    }

    /**
     * The flag stops setMaxTextSize from later replacing this explicit size.
     */
    public void setUnitTextSize(int size) {
        mIsSetUnitSize = true;
        mTextPercentPaint.setTextSize(size);
    }

    public void setExtraTextSize(int size) {
        mIsSetExtraSize = true;
        mTextExtraPaint.setTextSize(size);
    }

    public void setNumberTextSize(int size) {
        mIsSetNumberSize = true;
        mTextNumberPaint.setTextSize(size);
    }

    private void init() {
        Typeface typefaceNumber = FontLoader.getTypeface(getContext(),
                "fonts/cm_main_percent.ttf");
        Typeface typefaceUnit = FontLoader.getTypeface(getContext(),
                "fonts/unit.ttf");

        mTextNumberPaint = new Paint();
        mTextNumberPaint.setColor(Color.WHITE);
        mTextNumberPaint.setAntiAlias(true);
        mTextNumberPaint.setTypeface(typefaceNumber);

        mTextPercentPaint = new Paint();
        mTextPercentPaint.setColor(Color.WHITE);
        mTextPercentPaint.setAntiAlias(true);
        mTextPercentPaint.setTypeface(typefaceUnit);

        mTextExtraPaint = new Paint();
        mTextExtraPaint.setColor(0xffadbbd9);
        mTextExtraPaint.setAntiAlias(true);

        // One-shot: it captures the first laid-out size, rebuilds the shaders, redraws and then
        // removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidth = getWidth();
                mHeight = getHeight();

                setNumberShader();
                setPercentShader();

                invalidate();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    // 百分号渐变
    final void setPercentShader() {
        if (mIsNeedShader) {
            // This offset places the baseline so the text's ascent-to-descent box is centred on a
            // line. With ascent −80 and descent 20, the offset is 50 − 20 = 30, so the text spans
            // from 50 above to 50 below.
            float offset = (mTextPercentPaint.descent() - mTextPercentPaint.ascent()) / 2 - mTextPercentPaint.descent();
            Rect rect = new Rect();
            mTextPercentPaint.getTextBounds("%", 0, 1, rect);

            // Uses the same baseline that drawUnit uses, 22% of the maximum size above centre, and
            // spans the height of "%" upward; CLAMP keeps the end colours beyond that span.
            LinearGradient shader = new LinearGradient(0, mHeight / 2 + offset - mMaxSize / 100 * 22, 0, mHeight / 2 + offset - mMaxSize / 100 * 22 - rect.height(), colors,
                    positions, Shader.TileMode.CLAMP);
            mTextPercentPaint.setShader(shader);
        } else {
            mTextPercentPaint.setShader(null);
        }
    }

    // 数字渐变
    final void setNumberShader() {
        if (mIsNeedShader) {
            float offset = (mTextNumberPaint.descent() - mTextNumberPaint.ascent()) / 2 - mTextNumberPaint.descent();
            Rect rect = new Rect();
            mTextNumberPaint.getTextBounds("1", 0, 1, rect);
            // The gradient starts at the number's baseline and rises by the height of "1": the
            // bottom of the digits is translucent and the top is opaque.
            Shader shader = new LinearGradient(0, mHeight / 2 + offset, 0, mHeight / 2 + offset - rect.height(), colors, positions, Shader.TileMode.CLAMP);
            mTextNumberPaint.setShader(shader);
        } else {
            mTextNumberPaint.setShader(null);
        }
    }

    /**
     * Both shaders are applied or removed at once. With a shader set, it overrides the paint
     * colour, leaving only the paint's alpha in effect.
     */
    public void setNeedShader(boolean needShader) {
        mIsNeedShader = needShader;
        setPercentShader();
        setNumberShader();
    }

    /**
     * No redraw is requested, and number or unit colours do not show while shaders are enabled.
     */
    public void setColor(int unitColor, int numColor, int extra) {
        mTextPercentPaint.setColor(unitColor);
        mTextNumberPaint.setColor(numColor);
        mTextExtraPaint.setColor(extra);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Computed before drawing, because all three draw steps position text from this anchor.
        mUnitXOffset = getUnitXOffset();

        drawNumber(canvas);
        drawUnit(canvas);
        drawExtra(canvas);
    }

    private void drawExtra(Canvas canvas) {
        if (!TextUtils.isEmpty(mExtra)) {
            float offset = (mTextExtraPaint.descent() - mTextExtraPaint.ascent()) / 2 - mTextExtraPaint.descent();
            // Drawn below centre at the unit's x, lowered by 11/36 of the maximum size.
            canvas.drawText(mExtra, mUnitXOffset,
                    mHeight / 2 + offset + mMaxSize * 11 / 36, mTextExtraPaint);
        }
    }

    private void drawUnit(Canvas canvas) {
        if (!TextUtils.isEmpty(mUnit)) {
            float offset = (mTextPercentPaint.descent() - mTextPercentPaint.ascent()) / 2 - mTextPercentPaint.descent();
            // The unit is raised above centre by 22% of the maximum size, so it sits near the top
            // of the number.
            canvas.drawText(mUnit, mUnitXOffset,
                    mHeight / 2 + offset - mMaxSize / 100 * 22, mTextPercentPaint);
        }

        if (!TextUtils.isEmpty(mSubUnit)) {
            float offset = (mTextPercentPaint.descent() - mTextPercentPaint.ascent()) / 2 - mTextPercentPaint.descent();
            float width = mTextNumberPaint.measureText(mSubNumber);
            float width2 = mTextPercentPaint.measureText(mUnit);
            // Placed after the unit and the sub-number: anchor + sub-number width + unit width.
            canvas.drawText(mSubUnit, mUnitXOffset + width + width2,
                    mHeight / 2 + offset - mMaxSize / 100 * 22, mTextPercentPaint);
        }
    }

    private void drawNumber(Canvas canvas) {
        if (!TextUtils.isEmpty(mNumber)) {
            float offset = (mTextNumberPaint.descent() - mTextNumberPaint.ascent()) / 2 - mTextNumberPaint.descent();
            float width = mTextNumberPaint.measureText(mNumber);
            // Right-aligned on the anchor so the number ends where the unit begins.
            canvas.drawText(mNumber, mUnitXOffset - width, mHeight / 2 + offset,
                    mTextNumberPaint);
        }

        if (!TextUtils.isEmpty(mSubNumber)) {
            float offset = (mTextNumberPaint.descent() - mTextNumberPaint.ascent()) / 2 - mTextNumberPaint.descent();
            float width = mTextPercentPaint.measureText(mUnit);
            // Starts just after the unit, on the number's baseline and in the number paint.
            canvas.drawText(mSubNumber, mUnitXOffset + width, mHeight / 2 + offset, mTextNumberPaint);
        }
    }

    /**
     * Width 400 with a 120 px number gives 200 + 120/2.4 = 250, so the number spans 130–250. Sub
     * text pulls the anchor left by its sub-number width/2.4 plus its sub-unit width.
     */
    private float getUnitXOffset() {
        if (mDxOffsetRect != null) {
            mTextNumberPaint.getTextBounds("1", 0, 1, mDxOffsetRect);
        }
        float subNumberLength = 0;
        if (!TextUtils.isEmpty(mSubNumber)) {
            subNumberLength = mTextNumberPaint.measureText(mSubNumber) / 2.4f;
        }
        float subUnitLength = 0;
        if (!TextUtils.isEmpty(mSubUnit)) {
            subUnitLength = mTextPercentPaint.measureText(mSubUnit);
        }
        subNumberLength += subUnitLength;
        return (mWidth) / 2 + mTextNumberPaint.measureText(mNumber) / 2.4f - subNumberLength;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the size and both shader gradients in step with every resize.
        mWidth = w;
        mHeight = h;

        setNumberShader();
        setPercentShader();

    }
}
