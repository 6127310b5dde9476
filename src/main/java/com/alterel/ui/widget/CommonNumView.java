/*
 * Draws a large number centered in the view, with an optional top tip to its right aligned to the
 * digits' top and an optional bottom tip at the same x on the number's baseline. The text setters
 * store a string and invalidate, while sizes and colors go straight into the three paints. A
 * global layout listener is registered at construction.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alterel.util.DensityUtils;
import com.alterel.util.FontLoader;
import com.alterel.util.LocaleUtil;

public class CommonNumView extends View {
	/**
	 * Drawing area used by drawNumber; both stay 0 until assigned.
	 */
	protected float viewWidth = 0, viewHeight = 0;
	
	private String number = "";
	private String topTips = "";
	private String bottomTips = "";
	
	private int numberTextSize = DensityUtils.spToPx(60);
	private int topTextSize = DensityUtils.spToPx(16);
	private int bottomTextSize = DensityUtils.spToPx(16);

	protected Paint numberPaint;
	private Paint topPaint;
	protected Paint bottomPaint;
	
	private int color = Color.BLUE;
	private Rect textBounds = new Rect();
	
	public CommonNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPaints();
	}
	
	public void setNumber(String number) {
		this.number = number;
		invalidate();
	}
	
	public void setTopTips(String tips) {
		topTips = tips;
		invalidate();
	}
	
	public void setBottomTips(String tips) {
		bottomTips = tips;
		invalidate();
	}
	
	private void initPaints() {
		Typeface typeNumber = FontLoader.getTypeface(getContext(), "fonts/cm_main_percent.ttf");
		Typeface typeUnit = FontLoader.getTypeface(getContext(), "fonts/unit.ttf");

		numberPaint = new Paint();
		numberPaint.setColor(color);
		numberPaint.setAntiAlias(true);
		numberPaint.setTextSize(numberTextSize);
		numberPaint.setTypeface(typeNumber);
		
		topPaint = new Paint();
		topPaint.setColor(color);
		topPaint.setAntiAlias(true);
		topPaint.setTextSize(topTextSize);
		topPaint.setTypeface(typeUnit);
		
		bottomPaint = new Paint();
		bottomPaint.setColor(color);
		bottomPaint.setTextSize(bottomTextSize);
		bottomPaint.setAntiAlias(true);
		
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new CommonNumSizeListener(this));
	}
	
	public void setColor(int numberColor, int topColor, int bottomColor) {
		topPaint.setColor(topColor);
		numberPaint.setColor(numberColor);
		bottomPaint.setColor(bottomColor);
	}
	
	/**
	 * A value of -1 leaves that paint's size unchanged; other values are sp. In a Chinese locale
	 * the bottom size drops by 1 sp, never below 0, so 16 becomes 15.
	 */
	public void setSize(int number, int top, int bottom) {
		if (number != -1) {
			numberPaint.setTextSize(DensityUtils.spToPx(number));
		}
		
		if (top != -1) {
			topPaint.setTextSize(DensityUtils.spToPx(top));
		}
		
		if (bottom != -1) {
			if (LocaleUtil.isChineseLocale()) {
				if (--bottom < 0)
					bottom = 0;
			}
			bottomPaint.setTextSize(DensityUtils.spToPx(bottom));
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawNumber(canvas);
	}
	
	private void drawNumber(Canvas canvas) {
		if (!TextUtils.isEmpty(number)) {
			// The bounds of "0" give the digit height w1 that sets the vertical centering.
			numberPaint.getTextBounds("0", 0, 1, textBounds);
			float w1 = textBounds.bottom - textBounds.top;
			float l1 = numberPaint.measureText(number);
			float l2 = 0;
			
			if (!TextUtils.isEmpty(topTips)) {
				topPaint.getTextBounds("0", 0, 1, textBounds);
				float w2 = textBounds.bottom - textBounds.top;
				l2 = topPaint.measureText(topTips);
				// Baseline at the digits' top plus the tip's own digit height, so the tip's top is
				// level with the number's top.
				canvas.drawText(topTips, viewWidth / 2 + l1 / 2 - l2 / 2, viewHeight / 2 - w1 / 2 + w2, topPaint);
			}
			if (!TextUtils.isEmpty(bottomTips)) {
				bottomPaint.getTextBounds("0", 0, 1, textBounds);
				canvas.drawText(bottomTips, viewWidth / 2 + l1 / 2 - l2 / 2, viewHeight / 2 + w1 / 2, bottomPaint);
			}
			// The number is shifted left by half the top tip's width so number and tip are
			// centered as one: width 300, number 100 and tip 40 put the number at 80–180 and the
			// tip at 180–220, around 150.
			canvas.drawText(number, viewWidth / 2 - l1  / 2 - l2 / 2, viewHeight / 2 + w1 / 2, numberPaint);
		}
	}
}
