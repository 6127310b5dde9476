/*
 * Renders a scanning effect over CPU artwork: a horizontal band moves vertically. Outside the band
 * the top and bottom bitmaps are drawn; inside it the scan bitmap, the bottom bitmap and a
 * translated tint are drawn. startScanningAt computes scaled sizes, builds a 500 ms animation and
 * registers a pre-draw listener with the requested size; startScanAnimation then plays that
 * animation forward and back once. The band position scanOffset comes from either the animation or
 * setPercent.
 */
package com.alterel.function.cpu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alterel.ui.helper.ViewAnimHelper;
import com.alterel.util.ScreenUtil;

/**
 * 扫描中的CPU视图
 */
public class ScanningCpuView extends View
{

    private class ScanAnimation extends Animation
    {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            // Maps progress to offset in reverse: t = 0 gives startOffset + travelDistance and t =
            // 1 gives startOffset. For example, startOffset 10, travelDistance 100 and t 0.25 give
            // 85.
            scanOffset = startOffset + (travelDistance) * (1.0f - interpolatedTime);
            if (ViewAnimHelper.canInvalidate(ScanningCpuView.this))
            {
                ScanningCpuView.this.invalidate();
            }
        }
    }

    public interface PreAnimFinishCallback
    {
        void onFinished();
    }

    PreAnimFinishCallback preAnimCallback;

    Paint framePaint = new Paint();
    Paint overlayPaint = new Paint();
    Paint tintPaint = new Paint();

    /** 是否处于扫描中状态*/
    boolean scanning = false;

    int offsetX = 0;
    int offsetY = 0;

    private int baseWidth = 440;
    private int baseHeight = 248;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int designScreenWidth = 1280;
    private int designScreenHeight = 720;
    int scaledWidth = 0;
    int scaledHeight = 0;
    int startOffset = 0;
    int travelDistance = 0;

    float scanOffset = 0;

    Rect frameRect = new Rect();
    Rect clipRect = new Rect();
    Rect topRect = new Rect();
    Rect bottomRect = new Rect();
    Rect scanRect = new Rect();
    Rect tintRect = new Rect();

    Bitmap topBitmap = null;
    Bitmap scanBitmap = null;
    Bitmap tintBitmap = null;
    Bitmap bottomBitmap = null;

    private ScanAnimation scanAnimation;

    public ScanningCpuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setPreAnimFinishCallBack(PreAnimFinishCallback callback)
    {
        preAnimCallback = callback;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        ViewAnimHelper.prepare(this);
    }

    public void startScanning()  {
        startScanningAt(0, 0);
    }

    public void startScanningAt(int width, int height)  {
        // Calls made while scanning is set are ignored.
        if (scanning)
        {
            return;
        }

        screenWidth = ScreenUtil.getScreenHeight();
        screenHeight = ScreenUtil.getScreenWidth();
        
        // Scaled sizes are computed only when either screen dimension is under 720; otherwise they
        // keep their earlier values. The math is integer: 960 gives 440 * 960 / 1280 = 330, and
        // 540 gives 248 * 540 / 720 = 186.
        if(screenHeight < designScreenHeight || screenWidth < designScreenHeight)
        {
            scaledWidth = (baseWidth * screenWidth / designScreenWidth);
            scaledHeight = (baseHeight * screenHeight / designScreenHeight);
        }

        framePaint.setDither(false);

        createAnimation();
        
        // The listener receives height before width.
        getViewTreeObserver().addOnPreDrawListener(new ScanningCpuPreDrawListener(this, height, width));
    }

    private void createAnimation()
    {
        scanAnimation = new ScanAnimation();
        scanAnimation.setDuration(500);
        // REVERSE with one repeat plays 500 ms forward and then 500 ms back, so the band ends
        // where it started.
        scanAnimation.setRepeatMode(Animation.REVERSE);
        scanAnimation.setRepeatCount(1);
        scanAnimation.setAnimationListener(new ScanningCpuAnimationListener(this));
    }

    public void startScanAnimation()
    {
        // Has no effect until startScanningAt has built the animation.
        if (scanAnimation == null)
        {
            return;
        }
        super.startAnimation(scanAnimation);
    }

    /** 居中对齐到给定view*/
    static void centerRect(Rect in, Rect center)
    {
        // The result sits at the origin of center's size, not at center's left/top; a 100x50 rect
        // centred in 300x200 becomes (100, 75, 200, 125).
        in.set((center.width() - in.width()) / 2, (center.height() - in.height()) / 2, (center.width() + in.width()) / 2, (center.height() + in.height()) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!scanning)
        {
            return;
        }

        // The first pass excludes the band from scanOffset + 1 to scanOffset + travelDistance, so
        // the static bitmaps are not painted where the scan content goes.
        clipRect.top = (int) (scanOffset) + 1;
        clipRect.bottom = (int) (scanOffset + travelDistance);

        canvas.save();

        canvas.clipRect(clipRect, Region.Op.DIFFERENCE);

        if (topBitmap != null && !topBitmap.isRecycled())
        {
            canvas.drawBitmap(topBitmap, null, topRect, framePaint);
        }
        if (bottomBitmap != null && !bottomBitmap.isRecycled())
        {
            canvas.drawBitmap(bottomBitmap, null, bottomRect, framePaint);
        }

        clipRect.top = (int) (scanOffset);

        canvas.restore();

        // The second pass restricts drawing to the band; the tint is drawn after translating by
        // scanOffset, so tintRect is positioned relative to the band's top.
        canvas.save();

        clipRect.top = (int) (scanOffset);
        clipRect.bottom = (int) (scanOffset + travelDistance);

        canvas.clipRect(clipRect, Region.Op.INTERSECT);

        if (topBitmap != null && !topBitmap.isRecycled())
        {
            canvas.drawBitmap(scanBitmap, null, scanRect, framePaint);
        }
        if (bottomBitmap != null && !bottomBitmap.isRecycled())
        {
            canvas.drawBitmap(bottomBitmap, null, bottomRect, framePaint);
        }

        canvas.translate(0, scanOffset);

        if (topBitmap != null && !topBitmap.isRecycled())
        {
            canvas.drawBitmap(tintBitmap, null, tintRect, tintPaint);
        }
        
        canvas.restore();
    }

    /**
     * Manual alternative to the animation using the same mapping; p = 1 puts the band at
     * startOffset.
     */
    public void setPercent(float p)
    {
        scanOffset = startOffset + (travelDistance) * (1.0f - p);
        invalidate();
    }

    public void recycleBitmaps()
    {
        if (topBitmap != null)
        {
            topBitmap.recycle();
        }
        if (scanBitmap != null)
        {
            scanBitmap.recycle();
        }
        if (tintBitmap != null)
        {
            tintBitmap.recycle();
        }
    }
}
