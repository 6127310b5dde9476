/*
 * Draws a horizontal dashed line across the view's width, in a color resource read from a "src"
 * attribute and falling back to black.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.ui.helper.AttachHelper;

public class DashedLineView extends View {

    private Paint paint = new Paint();
    private int colorRes = android.R.color.black;
    private final String attrName = "src";
   
    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attrCount = attrs.getAttributeCount();
        for(int i = 0;i < attrCount;i++) {
            String name = attrs.getAttributeName(i);
            // Matches on the attribute name alone, without checking its namespace, and keeps the
            // first match.
            if (attrName.equals(name)) {
                colorRes = attrs.getAttributeResourceValue(i, android.R.color.black);
                break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AttachHelper.onAttachedToWindow(this);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(colorRes));
        // The stroke is as thick as the canvas is tall and runs along y = 0.
        paint.setStrokeWidth(canvas.getHeight());
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(canvas.getWidth(), 0);
        // 5 px dashes with 5 px gaps, with the pattern offset by 1 px.
        DashPathEffect effect = new DashPathEffect(new float[] { 5, 5, 5, 5},1);
        paint.setPathEffect(effect);
        canvas.drawPath(path, paint);
    }
}
