/*
 * Shrinks the font one pixel at a time until the text fits the view's width. At a 10sp floor it
 * ellipsizes the end instead of shrinking further. It refits when the text or the width changes.
 * Fitting is off on screens three inches wide or more, which get a 200dp max width instead.
 */
package com.alterel.ncmanager.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.alterel.util.DensityUtils;

public class FontFitTextView extends TextView {

    private boolean fitEnabled = true;
    private TextPaint paint;
    private float minTextSize;

    private boolean isFitting = false;

    public FontFitTextView(Context context) {
        super(context);
        init(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new TextPaint();
        // A separate copy of the view's paint measures the trial sizes, so the drawn text changes
        // only when the final size is set.
        paint.set(getPaint());
        minTextSize = DensityUtils.spToPx(context, 10);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Pixel width over horizontal dpi gives inches: 1080 px at 420 dpi is about 2.6, so
        // fitting stays on.
        fitEnabled = displayMetrics.widthPixels / displayMetrics.xdpi < 3;
        if (!fitEnabled) {
            setMaxWidth(DensityUtils.dpToPx(context, 200f));
        }
    }

    private void fitText(String text, int widthPixels) {
        if (!fitEnabled || (widthPixels <= 0)) {
            return;
        }
        // This flag is set only while a fit is in progress, so a fit never re-enters itself.
        if (isFitting) {
            return;
        }
        isFitting = true;

        int targetWidth = widthPixels - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float textSize = getTextSize();
        paint.setTextSize(textSize);
        super.setEllipsize(null);
        // Example with a 40px size and a 30px floor: each pass drops 1px while the text is at
        // least as wide as the target; reaching 30 sets end ellipsizing and stops.
        while ((textSize > minTextSize) && (paint.measureText(text) >= targetWidth)) {
            --textSize;
            if (textSize <= minTextSize) {
                textSize = minTextSize;
                super.setEllipsize(TextUtils.TruncateAt.END);
                break;
            }
            paint.setTextSize(textSize);
        }
        getPaint().setTextSize(textSize);
        isFitting = false;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // getWidth is 0 before the first layout, so fitText returns early here and onSizeChanged
        // does the first fit.
        fitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitText(getText().toString(), w);
        }
    }
}
