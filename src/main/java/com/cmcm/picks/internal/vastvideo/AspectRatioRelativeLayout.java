package com.cmcm.picks.internal.vastvideo;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout as high as its width at the video's 16:9 ratio.
 */
public class AspectRatioRelativeLayout extends RelativeLayout {
    private static final float RATIO = 9f / 16f;

    public AspectRatioRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (width * RATIO), MeasureSpec.EXACTLY));
    }
}
