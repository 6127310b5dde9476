/*
 * RelativeLayout measured as a square whose side is its own measured width.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public SquareLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public SquareLayout(Context context) {

        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the default size from each spec with 0 as the fallback: an EXACTLY or AT_MOST
        // width gives its size, and an UNSPECIFIED width gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // Children are just made to fill our space.
        int childWidthSize = getMeasuredWidth();

        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        // Both specs are now EXACTLY the width, so the super measure makes the height equal the
        // width; e.g. a 300 px width yields 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
