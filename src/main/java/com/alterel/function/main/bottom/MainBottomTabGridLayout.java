/*
 * Lays out its children as a fixed three-column grid of 70 dp rows and overrides FrameLayout's own
 * placement. setAdapter fills it from MainBottomTabAdapter, and onMeasure sets the height to the
 * number of rows the children need.
 */
package com.alterel.function.main.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alterel.util.DensityUtils;

public class MainBottomTabGridLayout extends FrameLayout {

    private final int columnCount = 3;
    /**
     * Computed once from the display width when the view is created, not from the measured width.
     */
    private int cellWidth = DensityUtils.getDisplayWidth() / columnCount;
    private int cellHeight = DensityUtils.dpToPx(70.0F);

    public MainBottomTabGridLayout(Context context) {
        super(context);
    }

    public MainBottomTabGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainBottomTabGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row count is (n-1)/3+1: six or four children give two rows, and zero children give
        // one, because Java truncates -1/3 to 0. Adding EXACTLY to the height forms an exact
        // measure spec.
        super.onMeasure(widthMeasureSpec, ((getChildCount() - 1) / columnCount + 1) * cellHeight + MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // For example, index 4 lands in column 1, row 1, at left cellWidth and top cellHeight.
            int paddingLeft = (i % columnCount) * cellWidth;
            int paddingTop = (i / columnCount) * cellHeight;
            // Each child is forced to exactly one cell, which overrides the size FrameLayout
            // measured for it.
            child.measure(cellWidth + MeasureSpec.EXACTLY, cellHeight + MeasureSpec.EXACTLY);
            child.layout(paddingLeft, paddingTop, paddingLeft + cellWidth, paddingTop + cellHeight);
        }
    }

    /**
     * Appends one bound cell per adapter position; existing children are not removed.
     */
    public void setAdapter(MainBottomTabAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.createItemView(i);
            adapter.bindView(view, i);
            addView(view);
        }
        requestLayout();
    }
}
