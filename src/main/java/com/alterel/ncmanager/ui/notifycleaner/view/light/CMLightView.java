/*
 * Draws a glow backdrop: an area whose lower edge curves down from both sides to a flat base
 * centred at the bottom, filled with a radial gradient that spreads from the bottom centre.
 * onMeasure caches the size, and onDraw rebuilds the outline from it and the two dimension values
 * read at construction. It then clips the canvas to that outline before painting a
 * GradientDrawable over the full bounds.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.light;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.ncmanager.R;

public class CMLightView extends View {

	private Paint   paint;
	private int     measuredWidth;
	private int     measuredHeight;
	private Path    edgePath;
	private int     edgeHeight;
	private int     bottomWidth;

	public CMLightView(Context context) {
		super(context);
		initPaint();
	}

	public CMLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CMLightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
	}

	private void initPaint() {
		paint = new Paint();
		edgeHeight = this.getResources().getDimensionPixelOffset(
		        R.dimen.notification_cleaner_light_edge_height);
		bottomWidth = this.getResources().getDimensionPixelOffset(
		        R.dimen.notification_cleaner_light_bottom_width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);

		edgePath = new Path();
		int centerX = measuredWidth / 2;
		// For a 1000x400 view with edgeHeight 100 and bottomWidth 200, yFirst is 300 and bottomX
		// is 400. The flat base then runs from x 400 to 600 at y 400, and the curves bend through
		// control points at x 250 and 750, y 360.
		int yFirst = measuredHeight - edgeHeight;
		edgePath.moveTo(0, yFirst);
		int bottomX = centerX - bottomWidth / 2;
		edgePath.cubicTo(0, yFirst, measuredWidth / 4,
		        measuredHeight * 0.9f, bottomX, measuredHeight);
		edgePath.lineTo(bottomX + bottomWidth, measuredHeight);
		edgePath.cubicTo(bottomX + bottomWidth, measuredHeight,
		        measuredWidth * 3 / 4, measuredHeight * 0.9f,
		        measuredWidth, yFirst);
		edgePath.lineTo(measuredWidth, 0);
		edgePath.lineTo(0, 0);
		edgePath.lineTo(0, yFirst);
		canvas.drawPath(edgePath, paint);

		// The path closes over the top, so this clip keeps the region above the curves and cuts
		// away the bottom corners.
		canvas.clipPath(edgePath, Region.Op.INTERSECT);
		canvas.clipRect(new Rect(0, 0, measuredWidth, measuredHeight));
		GradientDrawable gradientDrawable = new GradientDrawable(
		        GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
		                0x58FFD979, 0x00FFD979 });
		gradientDrawable.setGradientRadius(measuredHeight * 0.9f);
		// Centre (0.5, 1) puts the gradient origin at the bottom middle. A radius of 0.9 of the
		// height fades it from partial alpha to zero alpha before it reaches the top.
		gradientDrawable.setGradientCenter(0.5f, 1f);
		gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		gradientDrawable.setBounds(0, 0, measuredWidth, measuredHeight);
		gradientDrawable.draw(canvas);

	}
}
