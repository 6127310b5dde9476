package com.alterel.function.security.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.function.security.SecurityScanPanel;

/**
 * The scan screen's shield: the shield icon with the scan progress drawn as an arc around it.
 * Findings are counted by type (1, 2, 3) and reported to the RedDotListener; each finding makes the
 * shield twinkle once, and the twinkle callback runs when the last twinkle ends.
 */
public class ScanningShieldView extends View {
    private static final long TWINKLE_MS = 300;

    public interface AllTwinklingFinishedCallback {
        void onAllFinished();
    }

    public interface RedDotListener {
        void onFirstTypeCount(int count);

        void onSecondTypeCount(int count);

        void onThirdTypeCount(int count);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private Bitmap shieldBitmap;
    private float percent;
    private final int[] typeCounts = new int[3];
    private int twinkling;
    private AllTwinklingFinishedCallback twinkleCallback;
    private RedDotListener redDotListener;

    public ScanningShieldView(Context context) {
        super(context);
    }

    public ScanningShieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A left-right mirror of the bitmap; null for null. */
    public static Bitmap createMirroredBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
    }

    /**
     * Loads the shield icon and reports the panel ready once the view is attached and laid out.
     */
    public void startScan(final SecurityScanPanel.ScanPanelReadyListener listener, int iconShield,
            int iconWave, int centerX, int centerY) {
        shieldBitmap = BitmapFactory.decodeResource(getResources(), iconShield);
        percent = 0;
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReady();
                }
            }
        });
    }

    public void setPercent(float percent) {
        this.percent = percent < 0 ? 0 : (percent > 1 ? 1 : percent);
        invalidate();
    }

    public void release() {
        if (shieldBitmap != null) {
            shieldBitmap = null;
        }
        twinkleCallback = null;
    }

    /**
     * Counts a finding of type 1, 2 or 3 and twinkles the shield. The engine reports from its own
     * thread, so the work runs on the view's thread.
     */
    public void addFoundType(final int type) {
        if (type < 1 || type > 3) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                countFoundType(type);
            }
        });
    }

    private void countFoundType(int type) {
        int count = ++typeCounts[type - 1];
        if (redDotListener != null) {
            if (type == 1) {
                redDotListener.onFirstTypeCount(count);
            } else if (type == 2) {
                redDotListener.onSecondTypeCount(count);
            } else {
                redDotListener.onThirdTypeCount(count);
            }
        }
        twinkling++;
        setAlpha(0.5f);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setAlpha(1f);
                if (--twinkling == 0 && twinkleCallback != null) {
                    twinkleCallback.onAllFinished();
                }
            }
        }, TWINKLE_MS);
    }

    public void setAllTwinklingFinishedCallback(AllTwinklingFinishedCallback callback) {
        this.twinkleCallback = callback;
    }

    public void setRedDotListener(RedDotListener listener) {
        this.redDotListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2f - 8;
        if (r <= 0) {
            return;
        }
        if (shieldBitmap != null) {
            canvas.drawBitmap(shieldBitmap, (w - shieldBitmap.getWidth()) / 2f, (h - shieldBitmap.getHeight()) / 2f, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(typeCounts[0] + typeCounts[1] + typeCounts[2] > 0 ? 0xFFE53935 : 0xFFFFFFFF);
        arcRect.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
        canvas.drawArc(arcRect, -90, 360 * percent, false, paint);
    }
}
