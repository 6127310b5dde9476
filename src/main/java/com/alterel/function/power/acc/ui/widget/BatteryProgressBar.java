/*
 * Draws a horizontal progress image whose width is progressValue's share of maxValue. setProgress
 * filters each new value, stores it, and then posts a runnable built with this bar instead of
 * resizing at once. applyImageWidth reads the bar's current width and sets the image width from
 * it.
 */
package com.alterel.function.power.acc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmcm.lite.R;

public class BatteryProgressBar extends RelativeLayout {

    /**
     * Upper bound for progress. setMax accepts any value, and getPercent and computeWidth divide
     * by it.
     */
    private int maxValue = 100;
    private int progressValue = 0; // 当前值

    private ImageView progressImage;
    private LayoutParams imageParams = null; // layout参数

    public BatteryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context);
    }

    private void inflateLayout(Context ctx) {
        inflate(ctx, R.layout.progress_bar_layout, this);
        progressImage = (ImageView) findViewById(R.id.progress_);
    }

    public void setMax(int max) {
        maxValue = max;
    }

    public int getMax() {
        return maxValue;
    }

    /**
     * Values above the max are dropped. Any other value except 0 and the max must be greater than
     * the current one. For example, with progress 50, a call with 40 is ignored, while 0 resets
     * the bar and the max is always accepted.
     */
    public void setProgress(int value) {
        if (value > maxValue) {
            return;
        }

        // 除 0 和最大值外，只能增长
        if (value != 0 && value != maxValue && value <= progressValue) {
            return;
        }

        progressValue = value;

        Runnable r = new ProgressRunnable(this);
        post(r);
    }

    public int getPercent() {
        // Integer percent, truncated: progress 50 of max 200 gives 25.
        return (progressValue * 100 / maxValue);
    }

    private int computeWidth() {
        int all = getWidth();
        // Multiplies before dividing so truncation happens only once. A width of 400 px with
        // progress 50 of 200 gives 100 px.
        int ret = all * progressValue / maxValue;
        return ret;
    }

    /*
     * 按进度设置图片宽度
     */
    final void applyImageWidth() {
        progressImage.setAdjustViewBounds(true);
        // The cast needs the image's parent in the inflated layout to be a RelativeLayout.
        imageParams = (LayoutParams) progressImage.getLayoutParams();
        imageParams.width = computeWidth();
        progressImage.setLayoutParams(imageParams);
    }

}
