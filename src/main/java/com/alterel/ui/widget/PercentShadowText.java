/*
 * Draws a large number whose right edge sits at a computed x, a unit string that starts at that x
 * and is raised, and an extra line that starts at the same x below. The number and the unit can
 * each be painted twice: first with a shadow-layer copy, then with the main paint, which may carry
 * a vertical gradient shader. setMaxTextSize derives every text size, shadow and shader from one
 * size, so scale and shader settings must be set before calling it. viewHeight and numberX place
 * everything and are only read in this class's methods; animateNumber drives a count-up through a
 * repeating fade animation.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.alterel.util.DensityUtils;
import com.alterel.util.FontLoader;
import com.alterel.util.LocaleUtil;

public class PercentShadowText extends View {

    private Paint numberPaint;
    private Paint numberShadowPaint;
    private Paint unitPaint;
    private Paint unitShadowPaint;
    private Paint extraPaint;

    private int[] gradientColors = new int[]{0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
            0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff};
    /**
     * One stop position per entry in gradientColors; LinearGradient requires the two arrays to
     * have equal length.
     */
    private float[] gradientPositions = new float[]{0.0f, 0.05f, 0.30f, 0.4f, 0.5f, 0.6f,
            0.7f, 0.8f, 0.9f, 1.0f};

    /**
     * getNumberX uses half of this as the point the number and unit are arranged around.
     */
    float numberX = 0;
    float viewHeight = 0;
    String number = "";
    private String unit = "";
    private String extra = "";

    private float maxTextSize = 0;
    float scaleSize = 0.f;
    /**
     * Unit text size as a fraction of maxTextSize; one third by default.
     */
    private float scalePercent = 1.0f / 3;

    private float scaleExtra = 0.2f;

    /**
     * Shadow offset per unit of text size: 1/17 for the number and 1/45 for the unit.
     */
    private float numberShadowRatio = 0.0588235294f;
    private float unitShadowRatio = 0.0222222223f;
    private boolean noShaderNumber = false;
    /**
     * The unit's gradient is off by default and the number's is on.
     */
    private boolean noShaderUnit = true;
    private boolean noShadowNumber = false;
    private boolean noShadowUnit = false;

    int startValue = 0;
    private Rect numberBounds;

    public PercentShadowText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    boolean animating = false;

    /**
     * Counts from oldNumber up to newNumber: each 300 ms fade from 0.3 to full alpha is one step,
     * repeated newNumber - oldNumber - 1 more times, so 40 to 45 runs 5 fades over 1.5 s, and
     * CountAnimationListener gets the target. If oldNumber is not below newNumber, oldNumber is
     * shown without animation; calls are ignored while animating is set.
     */
    public void animateNumber(int oldNumber, int newNumber) {
        if (animating) {
            return;
        }
        if (oldNumber >= newNumber) {
            setNumber("" + oldNumber);
            return;
        }
        startValue = oldNumber;

        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setRepeatCount(newNumber - oldNumber - 1);
        animation.setAnimationListener(new CountAnimationListener(this, newNumber));
        startAnimation(animation);
    }

    public void setNumber(String text) {
        number = text;
        invalidate();
    }

    public void setUnit(String text) {
        unit = text;
        invalidate();
    }

    public void setExtra(String text) {
        extra = text;
        invalidate();
    }

    /**
     * Size 180 gives a 60 px unit and a 36 px extra line; in a Chinese locale the extra size loses
     * 1 dp but stays at least 1 dp. Scales and shader flags are read here, and the shaders use the
     * current viewHeight, so set those first.
     */
    public void setMaxTextSize(int size) {
        maxTextSize = size;
        numberPaint.setTextSize(maxTextSize);
        numberShadowPaint.setTextSize(maxTextSize);
        float unitSize = maxTextSize * scalePercent;
        unitPaint.setTextSize(unitSize);
        unitShadowPaint.setTextSize(unitSize);

        float extraSize = maxTextSize * scaleExtra;
        if (LocaleUtil.isChineseLocale()) {
            extraSize = extraSize - DensityUtils.dpToPx(1);
            if (extraSize <= 0) {
                extraSize = DensityUtils.dpToPx(1);
            }
        }
        extraPaint.setTextSize(extraSize);
        // The shadow radius is capped at 25 px but the downward offset is not: size 170 gives 10
        // px for the number and about 3.8 px for the unit, and above 425 the number's radius stays
        // 25.
        float shadowSize = maxTextSize * numberShadowRatio;
        numberShadowPaint.setShadowLayer(Math.min(shadowSize, 25), // radius
                0.f, // dx
                shadowSize, //dy
                0x4f000000);

        shadowSize = maxTextSize * unitShadowRatio;
        unitShadowPaint.setShadowLayer(Math.min(shadowSize, 25), // radius
                0.f, // dx
                shadowSize, //dy
                0x4f000000);
        numberBounds = new Rect();
        numberPaint.getTextBounds("1", 0, 1, numberBounds);

        updateNumberShader();
        updateUnitShader();
        invalidate();
    }

    /**
     * Accepts 0 to 1 inclusive and ignores anything else; NaN is ignored too, because
     * Float.compare ranks NaN above 1.
     */
    public void setScaleSize(float size) {
        if (Float.compare(size, 0) < 0 || Float.compare(size, 1) > 0) {
            return;
        }

        scaleSize = size;
    }

    /**
     * Same 0 to 1 check; the new value takes effect at the next setMaxTextSize.
     */
    public void setScalePercent(float scalePercent) {
        if (Float.compare(scalePercent, 0) < 0 || Float.compare(scalePercent, 1) > 0) {
            return;
        }

        this.scalePercent = scalePercent;
    }

    public void setScaleExtra(float scale) {
        if (Float.compare(scale, 0) < 0 || Float.compare(scale, 1) > 0) {
            return;
        }

        this.scaleExtra = scale;
    }

    /**
     * Shader flags take effect only when updateNumberShader or updateUnitShader next runs.
     */
    public void setNoShaderNumber(boolean noShader) {
        noShaderNumber = noShader;
    }

    public void setNoShaderUnit(boolean noShader) {
        noShaderUnit = noShader;
    }

    public void setNoShadowUnit(boolean noShadow) {
        noShadowUnit = noShadow;
    }

    public void setNoShadowNumber(boolean noShadow) {
        noShadowNumber = noShadow;
    }

    public String getNumber() {
        return number;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawNumber(canvas);
        drawUnit(canvas);
        drawExtra(canvas);
    }

    private void initPaints() {
        Typeface fontTypeface = FontLoader.loadTypeface(getContext(), "fonts/cm_main_percent.ttf");
        Typeface unitTypeface = FontLoader
                .loadTypeface(getContext(), "fonts/unit.ttf");

        numberPaint = new Paint();
        numberPaint.setColor(0xff016de5);
        numberPaint.setAntiAlias(true);
        numberPaint.setTypeface(fontTypeface);

        numberShadowPaint = new Paint();
        numberShadowPaint.setColor(0xff2c5aa9);
        numberShadowPaint.setAntiAlias(true);
        numberShadowPaint.setTypeface(fontTypeface);

        unitPaint = new Paint();
        unitPaint.setColor(0xffffffff);
        unitPaint.setAntiAlias(true);
        unitPaint.setTypeface(unitTypeface);

        unitShadowPaint = new Paint();
        unitShadowPaint.setColor(0xffffffff);
        unitShadowPaint.setAntiAlias(true);
        unitShadowPaint.setTypeface(unitTypeface);

        extraPaint = new Paint();
        extraPaint.setColor(0xffffffff);
        extraPaint.setAntiAlias(true);

        this.getViewTreeObserver().addOnGlobalLayoutListener(new AutoSizeLayoutListener(this));
    }

    // Vertical gradient over the height of a digit
    final void updateNumberShader() {
        // The gradient runs from the baseline up by the height of the digit 1, so its stops span
        // one digit's ink; CLAMP extends the end colors past that band.
        if (noShaderNumber) {
            numberPaint.setShader(null);
        } else {
            float desent = numberPaint.descent();
            float ascent = numberPaint.ascent();
            float offset = (desent - ascent) / 2 - numberPaint.descent();
            Rect bounds = new Rect();
            numberPaint.getTextBounds("1", 0, 1, bounds);
            numberPaint.setShader((new LinearGradient(0, viewHeight / 2 + offset,
                    0, viewHeight / 2 + offset - bounds.height(),
                    gradientColors, gradientPositions,
                    Shader.TileMode.CLAMP)
            ));
        }
    }

    final void updateUnitShader() {
        if (noShaderUnit) {
            unitPaint.setShader(null);
        } else {
            float desent = unitPaint.descent();
            float ascent = unitPaint.ascent();
            float offset = (desent - ascent) / 2 - unitPaint.descent();
            Rect bounds = new Rect();
            unitPaint.getTextBounds("%", 0, 1, bounds);
            // The unit's band starts maxTextSize / 4 above its centered baseline, close to where
            // drawUnit raises the unit (22% of maxTextSize).
            unitPaint.setShader((new LinearGradient(0, viewHeight / 2 + offset - maxTextSize / 4,
                    0, viewHeight / 2 + offset - maxTextSize / 4 - bounds.height(),
                    gradientColors, gradientPositions,
                    Shader.TileMode.CLAMP)
            ));
        }
    }

    private void drawNumber(Canvas canvas) {
        if (!TextUtils.isEmpty(number)) {
            float desent = numberPaint.descent();
            float ascent = numberPaint.ascent();
            float offset = (desent - ascent) / 2 - numberPaint.descent();

            float padding = numberPaint.measureText(number);
            // The shadow copy is drawn first so the main paint covers it, leaving only the shadow
            // layer's offset part visible.
            if (!noShadowNumber) {
                canvas.drawText(number,
                        getNumberX() - padding, viewHeight / 2 + offset,
                        numberShadowPaint);
            }
            canvas.drawText(number,
                    getNumberX() - padding, viewHeight / 2 + offset,
                    numberPaint);
        }
    }

    private void drawUnit(Canvas canvas) {
        if (!TextUtils.isEmpty(unit)) {
            float desent = unitPaint.descent();
            float ascent = unitPaint.ascent();
            float offset = (desent - ascent) / 2 - unitPaint.descent();
            // The unit's baseline is raised by 22% of maxTextSize from its own centered position,
            // lifting it toward the top of the number.
            if (!noShadowUnit) {
                canvas.drawText(unit,
                        getNumberX(), viewHeight / 2 + offset - maxTextSize / 100 * 22,
                        unitShadowPaint);
            }
            canvas.drawText(unit,
                    getNumberX(), viewHeight / 2 + offset - maxTextSize / 100 * 22,
                    unitPaint);
        }
    }

    private void drawExtra(Canvas canvas) {
        if (!TextUtils.isEmpty(extra)) {
            float desent = extraPaint.descent();
            float ascent = extraPaint.ascent();
            float offset = (desent - ascent) / 2 - extraPaint.descent();

            // The extra line starts at the unit's x, 11/36 of maxTextSize below center (55 px for
            // size 180).
            canvas.drawText(extra,
                    getNumberX(), viewHeight / 2 + offset + maxTextSize * 11 / 36,
                    extraPaint);
        }
    }

    /**
     * Returns the number's right edge, which is also the unit's left edge: numberX 600 and a 240
     * px wide number give 300 + 100 = 400, so the number spans 160 to 400.
     */
    private float getNumberX() {
        if (numberBounds != null) {
            numberPaint.getTextBounds("1", 0, 1, numberBounds);
        }
        return numberX / 2 + numberPaint.measureText(getNumber()) / 2.40f;
    }
}
