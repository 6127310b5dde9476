/*
 * A GridView that measures its height with a very large AT_MOST limit, so it takes the full height
 * of all its rows instead of a fixed viewport.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AppStandbyGridView extends GridView{

	
	public AppStandbyGridView(Context context) {
		super(context);
	}

	public AppStandbyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppStandbyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits,
		// so the size must fit in the remaining 30.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
