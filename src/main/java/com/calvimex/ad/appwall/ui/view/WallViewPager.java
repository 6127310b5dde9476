/*
 * Lets swiping of this ViewPager be switched off with setNoScroll; while it is off, both touch
 * handlers return false, so drags neither start nor move a page, but setCurrentItem still changes
 * pages from code. The scrollTo and setCurrentItem overrides only delegate to ViewPager.
 */
package com.calvimex.ad.appwall.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WallViewPager extends ViewPager {
	/**
	 * False by default, so the pager swipes like a plain ViewPager until setNoScroll(true).
	 */
	private boolean noScroll = false;

	public WallViewPager(Context context) {
		super(context);
	}

	public WallViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (noScroll) {
			return false;
		} else {
			return super.onTouchEvent(arg0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (noScroll) {
			return false;
		} else {
			return super.onInterceptTouchEvent(arg0);
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);

	}

}
