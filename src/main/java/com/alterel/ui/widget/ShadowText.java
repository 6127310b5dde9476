/*
 * Draws a number that ends at a computed x (textX), with a unit label and an extra line that start
 * at that x, and an optional icon to the left of the number, all placed around the view's vertical
 * middle. The number and unit paints can carry a vertical LinearGradient, rebuilt on size changes,
 * on setMaxTextSize and on setNeedShader. setMaxTextSize derives the default sizes (number = max,
 * unit = max/3, extra = max/5) only for paints without an explicit size, so explicit sizes win in
 * either call order. updateNumber and updateUnit change text without requesting a redraw.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alterel.util.FontLoader;

public class ShadowText extends View {
	protected Paint numberPaint, iconPaint = null;
	protected float viewWidth = 0;
	protected float viewHeight = 0;
	private String numberText = "", unitText = "", extraText = "";
	private Bitmap iconBitmap = null;
	/**
	 * maxTextSize stays 0 until setMaxTextSize, which zeroes the unit and extra offsets that scale
	 * with it. baselineOffset is subtracted from every vertical position. iconTotalWidth is the
	 * icon width plus its gap.
	 */
	protected float maxTextSize = 0, baselineOffset = 0, iconTotalWidth = 0, iconGap = 0, iconOffsetY;
	private boolean numberSizeSet = false, unitSizeSet = false, extraSizeSet = false, needShader = true;

	/**
	 * The colors pair with gradientPositions index by index; both arrays must keep the same length
	 * (10).
	 */
	private int[] gradientColors = { 0xc0ffffff, 0x9fffffff, 0x98ffffff, 0xa5ffffff, 0xb3ffffff, 0xbeffffff, 0xccffffff,
			0xd8ffffff, 0xe5ffffff, 0xffffffff };
	private float[] gradientPositions = { 0f, 0.05f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f };
	/**
	 * Null until setMaxTextSize runs.
	 */
	private Rect numberBounds;
	/**
	 * The x where the number ends and the unit and extra text begin; onDraw recomputes it before
	 * drawing.
	 */
	protected float textX = 0;
	private Paint unitPaint;
	protected Paint extraPaint;

	public ShadowText(Context context, AttributeSet set) {
		super(context, set);
		initPaints();
	}

	public void setShadowTextBackgroundColor(final int color) {
	}

	public void setNumber(final String newText) {
		numberText = newText;
		invalidate();
	}

	public void setUnit(final String newText) {
		unitText = newText;
		invalidate();
	}

	public void setExtra(final String newText) {
		extraText = newText;
		invalidate();
	}

	/**
	 * The parameter order is height, width, but createScaledBitmap takes width, height. Width 40
	 * and gap 8 give an iconTotalWidth of 48.
	 */
	public void setLeftImg(int resId, int iconHeight, int iconWidth, int gap, int offsetY) {
		iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		iconBitmap = BitmapFactory.decodeResource(getResources(), resId);
		iconBitmap = Bitmap.createScaledBitmap(iconBitmap, iconWidth, iconHeight, true);
		iconTotalWidth = iconWidth + gap;
		iconGap = gap;
		iconOffsetY = offsetY;
		invalidate();
	}

	/**
	 * Stores the text without invalidating, so it appears only on the next redraw.
	 */
	public void updateNumber(final String newText) {
		numberText = newText;
	}

	public void updateUnit(final String newText) {
		unitText = newText;
	}

	/**
	 * For example, 90 gives a unit size of 30 and an extra size of 18 when neither was set
	 * explicitly.
	 */
	public void setMaxTextSize(int size){
		maxTextSize = size;
		if(!numberSizeSet)
			this.numberPaint.setTextSize(maxTextSize);
		if(!unitSizeSet)
			this.unitPaint.setTextSize(maxTextSize/3.0f);
		if(!extraSizeSet)
			extraPaint.setTextSize(maxTextSize/5f);
		numberBounds = new Rect();
		this.numberPaint.getTextBounds("1", 0, 1, numberBounds); // 得到文本的长宽
		updateNumberShader();
		updateUnitShader();
		invalidate();
	}

	/**
	 * No shader rebuild or redraw follows here, and onSizeChanged later overwrites the value.
	 */
	public void setHeight(float newHeight) {
		viewHeight = newHeight;
	}

	/**
	 * The flag stops setMaxTextSize from overriding this size; the shader is not rebuilt and no
	 * redraw is requested.
	 */
	public void setUnitTextSize(int size){
		unitSizeSet = true;
		this.unitPaint.setTextSize(size);
	}

	public void setExtraTextSize(int size){
		extraSizeSet = true;
		this.extraPaint.setTextSize(size);
	}

	public void setNumberTextSize(int size){
		numberSizeSet = true;
		this.numberPaint.setTextSize(size);
	}

	private void initPaints() {
		Typeface numberTypeface = FontLoader.getTypeface(this.getContext(), "fonts/cm_main_percent.ttf");
		Typeface unitTypeface = FontLoader.getTypeface(this.getContext(), "fonts/unit.ttf");
		numberPaint = new Paint();
		numberPaint.setColor(0xffffffff);
		numberPaint.setAntiAlias(true);
		numberPaint.setTypeface(numberTypeface);

		unitPaint = new Paint();
		unitPaint.setColor(0xffffffff);
		unitPaint.setAntiAlias(true);
		unitPaint.setTypeface(unitTypeface);

		extraPaint = new Paint();
		extraPaint.setColor(0xffadbbd9);
		extraPaint.setAntiAlias(true);

		final ViewTreeObserver observer = this.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new LayoutListener(this));
	}

	private void updateUnitShader() {
		if (needShader) {
			// Half the line height minus the descent: adding it to a center y gives a baseline
			// that centers the font's ascent-descent box. Ascent -80 and descent 20 give 50 - 20 =
			// 30.
			float fontHeightOffset = (unitPaint.descent() - unitPaint.ascent()) / 2 - unitPaint.descent();
			Rect bounds = new Rect();
			unitPaint.getTextBounds("%", 0, 1, bounds);
			// The gradient runs upward from the unit's baseline by the height of "%", raised by
			// 22% of maxTextSize (19.8 px at 90), which matches drawUnit apart from
			// baselineOffset.
			Shader shader = new LinearGradient(0f, viewHeight / 2 + fontHeightOffset - maxTextSize / 100 * 22, 0f,
					viewHeight / 2 + fontHeightOffset - maxTextSize / 100 * 22 - bounds.height(),
					gradientColors, gradientPositions, Shader.TileMode.CLAMP);
			unitPaint.setShader(shader);
		} else
			unitPaint.setShader(null);
	}

	private void updateNumberShader() {
		if (needShader) {
			float fontHeightOffset = (numberPaint.descent() - numberPaint.ascent()) / 2 - numberPaint.descent();
			Rect bounds = new Rect();
			numberPaint.getTextBounds("1", 0, 1, bounds);
			// Goes from the number's baseline up by the height of "1"; CLAMP keeps the end colors
			// outside that span.
			Shader shader = new LinearGradient(0f, viewHeight / 2 + fontHeightOffset, 0f, viewHeight / 2 + fontHeightOffset
					- bounds.height(), gradientColors, gradientPositions, Shader.TileMode.CLAMP);
			numberPaint.setShader(shader);
		} else
			numberPaint.setShader(null);
	}

	public void setNeedShader(boolean need) {
		needShader = need;
		updateUnitShader();
		updateNumberShader();
	}

	public void setColor(int unitTextColor, int numberTextColor, int extraTextColor) {
		unitPaint.setColor(unitTextColor);
		numberPaint.setColor(numberTextColor);
		extraPaint.setColor(extraTextColor);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// textX must be set first, because the icon, number, unit and extra text are all
		// positioned from it.
		textX = computeNumberEnd();
		drawIcon(canvas);
		drawNumber(canvas);
		drawUnit(canvas);
		drawExtra(canvas);
	}

	private void drawExtra(final Canvas canvas) {
		if (!TextUtils.isEmpty(extraText)) {
			final float fontHeightOffset = (this.extraPaint.descent() - this.extraPaint.ascent()) / 2
					- this.extraPaint.descent() - baselineOffset;

			// The extra baseline sits 11/36 of maxTextSize below the centered baseline: 22 px at a
			// max of 72.
			canvas.drawText(extraText, this.textX, this.viewHeight / 2 + fontHeightOffset + maxTextSize * 11f / 36,
					extraPaint);
		}
	}

	private void drawUnit(Canvas canvas) {
		if (!TextUtils.isEmpty(unitText)) {
			float fontHeightOffset = (this.unitPaint.descent() - this.unitPaint.ascent()) / 2 - this.unitPaint.descent()
					- baselineOffset;
			canvas.drawText(unitText, this.textX, this.viewHeight / 2 + fontHeightOffset - maxTextSize / 100 * 22,
					this.unitPaint);
		}
	}

	private void drawNumber(Canvas canvas) {
		if (!TextUtils.isEmpty(numberText)) {
			final float fontHeightOffset = (this.numberPaint.descent() - this.numberPaint.ascent()) / 2
					- this.numberPaint.descent() - baselineOffset;
			final float textWidth = numberPaint.measureText(numberText);
			// Right-aligned so the number ends exactly at textX.
			canvas.drawText(numberText, textX - textWidth, this.viewHeight / 2 + fontHeightOffset, this.numberPaint);
		}
	}

	private void drawIcon(Canvas canvas) {
		if (null != iconPaint && null != iconBitmap && !TextUtils.isEmpty(numberText)) {
			final float textWidth = numberPaint.measureText(numberText);
			final float halfHeight = iconBitmap.getHeight() / 2;
			// The icon's right edge ends iconGap pixels before the number starts; it is centered
			// vertically and raised by iconOffsetY.
			canvas.drawBitmap(iconBitmap, textX - textWidth - iconTotalWidth, this.viewHeight / 2 - halfHeight
					- baselineOffset - iconOffsetY, iconPaint);
		}
	}

	private float computeNumberEnd() {
		if (numberBounds != null) {
			this.numberPaint.getTextBounds("1", 0, 1, numberBounds); // 得到文本的长宽
		}
		// Width 400, a number 120 px wide and an iconTotalWidth of 48 give 200 + 50 + 24 = 274.
		// The number spans 154 to 274 and the icon starts at 106, and dividing by 2.4 rather than
		// 2 moves the number 10 px left.
		return (float) (viewWidth / 2f + numberPaint.measureText(numberText) / 2.4f + iconTotalWidth / 2f);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// Both gradients depend on viewHeight, so they are rebuilt here with the new size.
		updateNumberShader();
		updateUnitShader();
	}

	public void recycleIcon() {
		// The isRecycled check keeps an already recycled bitmap from being recycled again.
		if (null != iconBitmap && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
			// Only the bitmap is dropped; iconPaint stays set, and drawIcon skips drawing until
			// a new icon is set.
			iconBitmap = null;
		}
	}
}
