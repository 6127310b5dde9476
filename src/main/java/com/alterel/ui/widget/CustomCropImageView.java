/*
 * Image view that positions its drawable with its own matrix, scaling it to cover the view and
 * recomputing the matrix whenever the frame or size changes.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomCropImageView extends ImageView {

    public CustomCropImageView(Context context) {
        super(context);
        initScaleType();
    }

    public CustomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScaleType();
    }


    private void initScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateCropMatrix(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Without a drawable the current matrix is left as it is.
     */
    private void updateCropMatrix(int w, int h) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();

        //缩放填满视图，裁掉左侧或上方，保持右下角对齐
        float scale;
        float dx = 0, dy = 0;
        // Compares aspect ratios by cross-multiplying: a 200x100 drawable in a 100x100 view gives
        // 20000 > 10000, so scale is 1 and dx is -100, cropping the left 100 px.
        if (dw * h  > w * dh) {
            scale = (float) h / (float) dh;
            dx = w - dw * scale;
        } else {
            scale = (float) w / (float) dw;
            dy = h - dh * scale;
        }

        Matrix matrix = getImageMatrix();
        matrix.setScale(scale, scale, 0, 0);
        matrix.postTranslate(dx, dy);

        setImageMatrix(matrix);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        boolean changed = super.setFrame(l, t, r, b);
        // Recomputes with the new width and height once the frame is set.
        updateCropMatrix(r - l, b - t);
        return changed;
    }
}
