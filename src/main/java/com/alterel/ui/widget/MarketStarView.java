/*
 * Row of five star images showing a rating, rebuilt from scratch each time setLevel is called.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

public class MarketStarView extends LinearLayout {
	
	private int level = 7;
	private int selWidth = 0;
	private int selHeight = 0;
	private Context context;
	
	public MarketStarView(Context context) {
		this(context, null);
	}

	public MarketStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(HORIZONTAL);
	}
	
	/**
	 * Rounds to the nearest integer, so 6.6 becomes 7, on a scale where each star covers 2.
	 */
	public void setLevel(double level) {
		this.level = (int) Math.round(level);
		removeAllViews();
		addStars();
	}
	
	private void addStars() {
		// Star thresholds are 2, 4, 6, 8 and 10.
		for (int i = 2; i <= 10; i += 2) {
			int t = getStarType(i);
			switch (t) {
			case 0: // 未选中
				addStar(R.drawable.empty_star);
				break;
			case 1: // 半选择
				addStar(R.drawable.half_star);
				break;
			case 2: // 全选择
				addStar(R.drawable.full_star);
				break;

			}
		}
	}
	
	private void addStar(int resId) {
		ImageView imageView = new ImageView(context);
		android.widget.LinearLayout.LayoutParams params = null;
		if (selWidth > 0 && selHeight > 0) {
			params = new android.widget.LinearLayout.LayoutParams(selWidth, selHeight);
		} else {
			params = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		imageView.setLayoutParams(params);
		imageView.setImageResource(resId);
		addView(imageView);
	}
	
	private int getStarType(int index) {
		// A level at or above the threshold fills the star, one below it gives a half star, and
		// anything further below leaves it empty: level 7 yields three full stars, a half star at
		// 8 and an empty one at 10.
		int div = Math.abs(index - level);
		if (div == 0) {
			return 2;
		} else if (1 == div) {
			if(level <= index)
			{
				return 1;
			}
			else
			{
				return 2;
			}
		} else {
			if(level <= index)
			{
				return 0;
			}
			else
			{
				return 2;
			}
		}
	}
	
	/**
	 * Takes dp. Only stars added by later setLevel calls use these sizes, and both values must be
	 * positive or the stars wrap their content.
	 */
	public void setSelDefWidthHeight(int width, int height) {
		this.selWidth = DensityUtils.dpToPx(width);
		this.selHeight = DensityUtils.dpToPx(height);
	}
}
