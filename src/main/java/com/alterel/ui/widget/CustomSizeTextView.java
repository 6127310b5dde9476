/*
 * Text view that renders text 1 sp smaller when the locale is Chinese, both for the size set at
 * construction and for later setTextSize(float) calls.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alterel.util.DensityUtils;
import com.alterel.util.LocaleUtil;

public class CustomSizeTextView extends TextView {

    public CustomSizeTextView(Context context) {
        super(context);
        adjustTextSize();
    }

    public CustomSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adjustTextSize();
    }

    public CustomSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adjustTextSize();
    }

    private void adjustTextSize() {
        TextPaint textPaint = getPaint();
        if (textPaint != null && LocaleUtil.isChineseLocale()) {
            // Works in pixels here: one sp is subtracted, and the result never goes below 1 sp.
            float textSize = getTextSize() - DensityUtils.spToPx(1);
            textPaint.setTextSize(textSize > 0 ? textSize : DensityUtils.spToPx(1));
        }
    }

    @Override
    public void setTextSize(float size) {
        if (LocaleUtil.isChineseLocale()) {
            // Here the size is in sp, so 14 becomes 13; results at or below 0 become 1.
            size -= 1;
            if (size <= 0) {
                size = 1;
            }
        }

        super.setTextSize(size);
    }
}
