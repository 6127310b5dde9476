/*
 * Draws a fixed-size white ring centred in the view, plus an optional progress arc and two
 * expanding "wave" circles. An infinite animator produces a 0–200 value that is split into two
 * wave percentages; each percentage sets a circle's radius and alpha. Each animation frame calls
 * invalidate so onDraw repaints with the latest values. The view size is taken from a layout
 * listener, with a fallback in onDraw. The progress arc is drawn only after initProgress has
 * created its paint.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import com.alterel.util.DensityUtils;
import com.alterel.util.LogUtil;

public class CircleBackgroundView extends View {
	
	public static final String TAG = "CircleBackgroundView";
	/**
	 * Used as the ring's diameter: the ring radius is half of it and the arc rectangle is this
	 * wide. Being static, the shrink in init changes it for every instance.
	 */
	private static int OUTER_CIRCLE_RADIUS = DensityUtils.dpToPx(160);

	private Paint mOuterCirclePaint; // 外圈白色的圆
	private Paint mProgressPaint; // 进度圈
	private int mProgressValue = 0;
	private RectF mProgressDrawingRect = null;
	private AnimatorSet mAnimSet;

	private boolean mIsStartWaveAnim = false;
	private Paint mWavePaint1;
	private Paint mWavePaint2;
	private int mWaveCircleStrokeWidth;
	private int mOuterCircleStrokeWidth;
	private int mWaveAddWidth = 0; 

	// 波阵的提前运动比例
	final static private int PROGRESS_MAX = 200;
	// 小波阵扯出的百分比
	final static private int PROGRESS_MAX_1 = 100;
	final static private int PROGRESS_START_DEGREE = 270;

	/**
	 * Wave percentages in the range 0–100, written by the animator and read in onDraw for radius
	 * and alpha.
	 */
	int mWaveCircleProcess1 = 0;
	int mWaveCircleProcess2 = 0;
	/**
	 * Starting alphas for the two waves, which getAlpha fades linearly to 0 as each wave expands.
	 */
	private int mWaveCircleAlpha1 = 229;// 90%  
	private int mWaveCircleAlpha2 = 102;// 40%

	private int mCircleColor = Color.parseColor("#ffffff");

	/**
	 * Set by the layout listener once the view has a positive size; onDraw reads
	 * getWidth/getHeight directly if these are still 0.
	 */
	int mWidth = 0;
	int mHeight = 0;
	
	
	public CircleBackgroundView(Context context) {
		super(context);
		init(null, 0);
	}

	public CircleBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CircleBackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// On screens 480 px wide or narrower, the ring uses 130dp instead of 160dp.
		if (DensityUtils.getScreenWidth() <= 480) {
			OUTER_CIRCLE_RADIUS = DensityUtils.dpToPx(130);
		}
		
		// The listener is never removed, so the cached size follows every later layout; zero sizes
		// are ignored so a valid size is never overwritten by 0.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
            	int width = getWidth();
            	int height = getHeight();
            	if (width <=0 || height <= 0) {
            		return;
            	}
        		mWidth = width;
        		mHeight = height;
            }
        });

		mWaveCircleStrokeWidth = DensityUtils.dpToPx(1);// 1.0lp
		mOuterCircleStrokeWidth = DensityUtils.dpToPx(4);// 4lp

		Paint commonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		commonPaint.setColor(mCircleColor);
		commonPaint.setStyle(Paint.Style.STROKE);
		commonPaint.setAlpha(mWaveCircleAlpha1);
		commonPaint.setAntiAlias(true);
		commonPaint.setDither(false);

		// The outer ring starts fully opaque with a 4dp stroke; initProgress later dims it.
		mOuterCirclePaint = new Paint(commonPaint);
		mOuterCirclePaint.setStrokeWidth(mOuterCircleStrokeWidth);
		mOuterCirclePaint.setAlpha(255);

		mWavePaint1 = new Paint(commonPaint);
		mWavePaint1.setStrokeWidth(mWaveCircleStrokeWidth);
		mWavePaint1.setAlpha(mWaveCircleAlpha1);

		// Copied from the first wave paint so it keeps the 1dp stroke; only the alpha differs.
		mWavePaint2 = new Paint(mWavePaint1);
		mWavePaint2.setAlpha(mWaveCircleAlpha2);

		// One pass runs 0→200 linearly in 4 s and repeats forever, driving both waves from a
		// single value.
		ValueAnimator animX = ValueAnimator.ofInt(new int[] { 0, PROGRESS_MAX });
		animX.setInterpolator(new LinearInterpolator());
		animX.setDuration(4000L);
		animX.setRepeatCount(ValueAnimator.INFINITE);
		animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int process = (Integer) animation.getAnimatedValue();
				// The small wave wraps at 100, so it runs twice per pass while the large wave runs
				// once: at 150, wave 1 is 50 and wave 2 is 75.
				if (process <= PROGRESS_MAX_1) {
					mWaveCircleProcess1 = process;
				} else {
					mWaveCircleProcess1 = process - PROGRESS_MAX_1;
				}
				mWaveCircleProcess2 = (int) (process / 2f);
				invalidate();
			}
		});

		mAnimSet = new AnimatorSet();
		mAnimSet.playTogether(new Animator[] { animX });
	}

	/**
	 * Must be called before any arc is drawn, because onDraw skips the arc while this paint is
	 * null. The progress paint is copied while the outer paint is still opaque, so only the ring
	 * is dimmed to half alpha.
	 */
	public void initProgress() {
		mProgressPaint = new Paint(mOuterCirclePaint);
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
		mOuterCirclePaint.setAlpha(128);
	}
	
	private void updateProgressDrawingRect() {
		// Built once, only after a size is known; later size changes do not move the cached
		// rectangle.
		if (mWidth == 0 || mHeight == 0 || mProgressDrawingRect != null) {
			return;
		}
		// Integer division happens before the conversion to float, so odd differences lose half a
		// pixel.
		float left = (mWidth - OUTER_CIRCLE_RADIUS) / 2;
		float top = (mHeight - OUTER_CIRCLE_RADIUS) / 2;
		float right = OUTER_CIRCLE_RADIUS + left;
		float bottom = OUTER_CIRCLE_RADIUS + top;
		
		LogUtil.logFormat(TAG, "mWidth:" + mWidth + ",mHeight:" + mHeight);
		LogUtil.logFormat(TAG, "left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
		
		mProgressDrawingRect = new RectF(left, top, right, bottom);
	}
	
	/**
	 * The value can only grow; smaller values are ignored, and no redraw is requested here.
	 */
	public void setProgress(int progressValue) {
		if (progressValue > mProgressValue) {
			mProgressValue = progressValue;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Covers frames drawn before the layout listener has stored a size.
		if (mWidth == 0 || mHeight == 0) {
			mWidth = getWidth();
			mHeight = getHeight();
		}
		
		float centerX = mWidth / 2;
		float centerY = mHeight / 2;

		// 外圈的圆环
		canvas.drawCircle(centerX, centerY, OUTER_CIRCLE_RADIUS / 2, mOuterCirclePaint);

		if (mProgressPaint != null) {
			// Progress is a percentage of a full turn, measured clockwise from 270° (the top): 25
			// sweeps 90°, reaching the right side.
			float progressEndDegree = mProgressValue / 100.0f * 360;
			LogUtil.logFormat(TAG, "Draw progress - progressEndDegree:" + progressEndDegree);
			updateProgressDrawingRect();
			canvas.drawArc(mProgressDrawingRect, PROGRESS_START_DEGREE, progressEndDegree, false, mProgressPaint);
		}

		// 波阵
		if (mIsStartWaveAnim) {
			// 小波阵
			if (mWaveCircleProcess1 > 0) {
				// Each wave fades as it grows, so it reaches alpha 0 at its largest radius.
				mWavePaint1.setAlpha(getAlpha(mWaveCircleProcess1, mWaveCircleAlpha1));
				canvas.drawCircle(centerX, centerY, getRadius(mWaveCircleProcess1), mWavePaint1);
			}
			// 大波阵
			if (mWaveCircleProcess2 > 0) {
				mWavePaint2.setAlpha(getAlpha(mWaveCircleProcess2, mWaveCircleAlpha2));
				canvas.drawCircle(centerX, centerY, getRadius(mWaveCircleProcess2), mWavePaint2);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Any mode other than EXACTLY becomes UNSPECIFIED with the same size. View's default
		// measuring then falls back to its suggested minimum size instead of the offered size.
		if (widthMode != MeasureSpec.EXACTLY) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);
		}
		
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Grows a circle from the ring's edge toward the view's edge. Width 1080 and a 480 px ring
	 * give an extra width of 300; 50% gives 150 + 240 = 390. The extra width is worked out only
	 * while it is still 0 or less.
	 */
	private int getRadius(int percent) {
		if (mWaveAddWidth <= 0) {
			mWaveAddWidth = (mWidth - OUTER_CIRCLE_RADIUS) / 2;
		}
		int ret = (int) (mWaveAddWidth * percent / 100f) + (OUTER_CIRCLE_RADIUS / 2);
		return ret;
	}

	public void startExpandAnim() {
		if (mAnimSet == null) {
			return;
		}
		// Repeated starts are ignored, so the animator is not restarted mid-pass.
		if (mIsStartWaveAnim) {
			return;
		}
		mIsStartWaveAnim = true;
		mAnimSet.start();
	}

	public void cancelExpandAnim() {
		if (mAnimSet == null) {
			return;
		}
		if (!mIsStartWaveAnim) {
			return;
		}
		mAnimSet.cancel();
		// The redraw this requests happens later, after the flag below is cleared, so the waves
		// are left out of it.
		invalidate();
		mIsStartWaveAnim = false;
	}

	private int getAlpha(int process, int baseAlpha) {
		// Linear fade: progress 50 with base 229 gives (50/100)·229 = 114, and 100 gives 0.
		int ret = (int) ((PROGRESS_MAX_1 - process) / (float) PROGRESS_MAX_1 * baseAlpha);
		return ret;
	}
	
}
