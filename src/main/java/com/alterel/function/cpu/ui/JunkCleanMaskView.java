/*
 * Draws an expanding filled circle centred in the view. startDelayed posts startTask after 500 ms,
 * and startRipple measures the view and runs a 600 ms ValueAnimator from minRadius to maxRadius.
 * onDraw paints a circle of currentRadius while drawEnabled is set. The listener classes and the
 * handler receive this view, and when an animation ends MaskAnimationEndListener messages the
 * handler 300 ms later.
 */
package com.alterel.function.cpu.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class JunkCleanMaskView extends View
{
    private Context context;
    /** 绘制对象。*/
    Paint paint;
    /** 绘制标识，表示当前是否需要绘制。*/
    AtomicBoolean drawEnabled = null;
    /** 圆点x坐标*/
    private int centerX = 0;
    /** 圆点y坐标*/
    private int centerY = 0;
    int pendingOffset = 0;

    /**
     * Radii in pixels; maxRadius is half the width and is set by startRipple.
     */
    int maxRadius = 0;
    int minRadius = 0;
    int currentRadius = 0;

    private ValueAnimator animator;
    Handler handler = new JunkCleanMaskHandler(this);
    Runnable startTask = new MaskStartTask(this);

    private int animationCount;


    public JunkCleanMaskView(Context context)
    {
        this(context, null);
    }

    public JunkCleanMaskView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public JunkCleanMaskView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0x10, 0x1F, 0x9F, 0x69));
        drawEnabled = new AtomicBoolean(false);

        // 60 dp converted to pixels for the current density, for example 120 px at density 2.0.
        minRadius = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics()));
    }

    public void startDelayed(){
        postDelayed(startTask, 500);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startRipple(){
        // The counter rises on every call, including calls that return early below, so only the
        // first two calls can start an animation.
        ++animationCount;
        if (animationCount > 2) {
            return;
        }
        // Centre in local coordinates: a 720x400 view gives (360, 200) and a maxRadius of 360. A
        // view not yet laid out gives zeros, and the call returns.
        centerX = (getRight() - getLeft()) / 2;
        centerY = (getBottom() - getTop()) / 2;
        maxRadius = getWidth() / 2;
        if(centerX == 0 || centerY == 0 || maxRadius == 0){
            return;
        }

        animator = ValueAnimator.ofFloat(minRadius, maxRadius);
        animator.setDuration(600);
        animator.addUpdateListener(new MaskAlphaUpdater(this));
        animator.addListener(new MaskAnimationEndListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Same zero-geometry guard as startRipple, so nothing is drawn before a start has
        // succeeded.
        if(centerX == 0 || centerY == 0 || maxRadius == 0){
            return;
        }
        if (drawEnabled.get())
        {
            canvas.drawCircle(centerX, centerY, currentRadius, paint);
        }
    }
}
