/*
 * Text view that, on screens under 3 inches wide, lowers its paint's text size 1 px at a time
 * until the text fits the width, stopping at 10 sp with an end ellipsis. Wider screens skip
 * fitting and instead cap the view's width at 200 dp. Fitting runs on text changes and on width
 * changes.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.alterel.util.DensityUtils;

public class FontFitTextView extends TextView {

    private float minTextSize;

    private TextPaint textPaint;
    private boolean fitEnabled = true;
    private Context context = null;
    private boolean fitting = false;

    public FontFitTextView(Context context) {
        super(context);
        init(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化工作
     */
    private void init(Context context) {
        this.context = context;
        textPaint = new TextPaint();
        textPaint.set(this.getPaint());
        minTextSize = DensityUtils.spToPx(this.context, 10);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen width in inches; 720 px at 320 dpi gives 2.25, which enables fitting.
        fitEnabled = (metrics.widthPixels / metrics.xdpi) < 3;
        if(!fitEnabled){
            setMaxWidth(DensityUtils.dpToPx(200));
        }
    }

    /**
     * 重新计算字体大小
     */
    private void fitText(String str, final int viewWidth)
    {
        //当是大于3inch的测屏时候，不做处理
        if (!fitEnabled ||viewWidth <= 0) {
            return;
        }
        //防止重复调用
        if(fitting){
            return;
        }
        // The flag is cleared once fitting finishes, so later text or size changes refit.
        fitting = true;
        int availableWidth = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float trySize = getTextSize();
        textPaint.setTextSize(trySize);
        super.setEllipsize(null);

        //逐步缩小字体直到放得下
        while ((trySize > minTextSize) && (textPaint.measureText(str) >= availableWidth)) {
            trySize -= 1;
            if (trySize <= minTextSize) {
                trySize = minTextSize;
                super.setEllipsize(TextUtils.TruncateAt.END);
                break;
            }
            textPaint.setTextSize(trySize);
        }

        // Sets the view's paint directly rather than going through setTextSize.
        getPaint().setTextSize(trySize);
        fitting = false;
    }

    /**
     * override 方法，重新调整字体大小
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start,final int lengthBefore, final int lengthAfter) {
        fitText(text.toString(), getWidth());
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitText(getText().toString(), w);
        }
    }


}
