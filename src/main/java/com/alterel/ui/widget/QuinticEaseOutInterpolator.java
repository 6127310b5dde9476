/*
 * Quintic ease-out (t-1)^5+1: an input of 0 gives 0, 1 gives 1, and 0.5 gives 0.96875.
 */
package com.alterel.ui.widget;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator 
{
	@Override
	public float getInterpolation(float input) 
	{
		float result = (float) Math.pow((input - 1), 5.0) + 1.0f;
		return result;
	}
}
