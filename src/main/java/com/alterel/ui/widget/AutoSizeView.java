/*
 * Shrinks its text size step by step until the current text fits the view's width, down to a floor
 * where it ellipsizes instead. The bounds come from the max_size_sp and min_size_sp layout
 * attributes, and fitting reruns whenever the text or the width changes.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alterel.util.DensityUtils;

public class AutoSizeView extends TextView {
	private float minTextSize;
	private Paint paint;
	
	private float maxTextSize;
	/**
	 * Static, so the values read by the constructor are shared by every instance.
	 */
	private static int maxSizeSp = 30;
	private static int minSizeSp = 10;
	
	public AutoSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxSizeSp = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.cmcm.lite", "max_size_sp", maxSizeSp);
		minSizeSp = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.cmcm.lite", "min_size_sp", minSizeSp);
		initSizes();
	}

	public void setMinTextSize(int sp) {
		minTextSize = sp;
	}

	public void setMaxTextSize(int sp) {
		maxTextSize = sp;
	}

	private void initSizes() {
		paint = new Paint();
		paint.set(this.getPaint());
		// The starting size is the layout's text size converted to sp, capped at maxSizeSp.
		maxTextSize = DensityUtils.pxToSp(getContext(), getTextSize());
		if (maxTextSize >= maxSizeSp) {
			maxTextSize = maxSizeSp;
		}
		minTextSize = minSizeSp;
	}

	private void fitText(String str, final int viewWidth) {
		if (viewWidth <= 0) {
			return;
		}

		int availableWidth = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
		float trySize = maxTextSize;
		paint.setTextSize(trySize);
		super.setEllipsize(null);

		// Tries sizes 1 sp apart from maxTextSize downward; with max 30 and min 10, a string still
		// too wide at 11 ends at 10 with an end ellipsis.
		while ((trySize > minTextSize) && (paint.measureText(str) >= DensityUtils.pxToSp(getContext(), availableWidth))) {
			trySize -= 1;
			if (trySize <= minTextSize) {
				trySize = minTextSize;
				super.setEllipsize(TextUtils.TruncateAt.END);
				break;
			}

			paint.setTextSize(trySize);
		}

		// setTextSize takes this value in sp.
		setTextSize(trySize);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText(text.toString(), this.getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			fitText(this.getText().toString(), w);
		}
	}
}
