package com.alterel.ncmanager.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** UI display related utils. */
public class DisplayUtils {
	/** The overall width scale factor */
	public static Float widthScale;
	/** The overall height scale factor */
	public static Float heightScale;

	/** Get the width scale factor. */
	public static float getWidthScale(Context context) {
		// Computed once and cached for the process lifetime; later calls ignore the context, so a
		// rotation or display change after the first call is not reflected. Example: 1080 px wide
		// at density 3.0 gives 1080*2/(3*720) = 1.0.
		if (widthScale == null){
			widthScale = getScreenWidth(context) * 2f / (getDensity(context) * 720f);
		}
		return widthScale;
	}

	/** Get the height scale factor. */
	public static float getHeightScale(Context context) {
		// Cached on first use like the width factor. Example: 1920 px high at density 3.0 gives
		// 1920*2/(3*1280) = 1.0.
		if (heightScale == null){
			heightScale = getScreenHeight(context) * 2f/(getDensity(context) * 1280f);
		}
		return heightScale;
	}

	/**<br> Description: convert dp into pixels
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx(Context context, float dp) {
		Resources r = context.getResources();
		// The result is truncated toward zero, so 0.5 dp at density 1.5 (0.75 px) becomes 0.
		return (int) convertDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}

	/**<br> Description: get the screen width;
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = null;
		Resources r = context.getResources();
		dm = r.getDisplayMetrics();
		return dm.widthPixels;
	}

	public static float getDensity(Context context) {
		DisplayMetrics dm = null;
		Resources r = context.getResources();
		dm = r.getDisplayMetrics();
		return dm.density;
	}

	/**<br> Description: get the screen height;
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = null;
		Resources r = context.getResources();
		dm = r.getDisplayMetrics();
		return dm.heightPixels;
	}

	/**<br> Description: get the display height from the display metrics.
	 * @param context
	 * @return
	 */
	public static int getDisplayHeight(Context context) {
		DisplayMetrics dm = null;
		Resources r = context.getResources();
		dm = r.getDisplayMetrics();
		return dm.heightPixels;
	}

	/**<br> Description: set the width and height in pixels.
	 * If a parameter is -3 it is not modified.
	 * @param view
	 * @param width
	 * @param height
	 */
	public static void setLayoutSize(View view, int width, int height) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams param = view.getLayoutParams();
		if (param == null) {
			return;
		}
		// -3 is the "leave unchanged" sentinel, chosen so the real sizes -1 (MATCH_PARENT) and -2
		// (WRAP_CONTENT) can still be set.
		if (width != -3) {
			param.width = width;
		}
		if (height != -3) {
			param.height = height;
		}
		// Reassigning the params is what triggers a new layout pass; changing the fields alone
		// does not.
		view.setLayoutParams(param);
	}

	/**<br> Description: sets the margin of view.
	 * If a parameter is -3 it is not modified.
	 * @param view
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public static void setLayoutMargins(View view, int left, int top,
			int right, int bottom) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams param = view.getLayoutParams();
		if (param == null) {
			return;
		}
		// Only these three parent layout types have their margins changed; for any other params
		// type the call does nothing.
		if (param instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) param;
			applyMargins(view, relativeParam, left, top, right, bottom);
		} else if (param instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) param;
			applyMargins(view, linearParam, left, top, right, bottom);
		} else if (param instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams fParam = (FrameLayout.LayoutParams) param;
			applyMargins(view, fParam, left, top, right, bottom);
		}
	}

	/** Converts a dimension in the given unit; unknown units give 0. */
	private static float convertDimension(Context context, int unit, float number, DisplayMetrics metrics) {
		// Units 6 to 10 are local codes outside the platform's TypedValue units; any other unit,
		// including px, returns 0.
		switch (unit) {
		case TypedValue.COMPLEX_UNIT_DIP:
		case TypedValue.COMPLEX_UNIT_SP:
			return (float) TypedValue.applyDimension(unit, number, metrics);
		case 6: // pixels to dp
			return number / metrics.density;
		case 7: // pixels to sp
			return number / metrics.scaledDensity;
		case 8: // dp scaled by the height factor, to pixels
			// Reads the cached height factor, so the first caller's context fixes the scale.
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number * getHeightScale(context), metrics);
		case 9: // value scaled by the height factor
			return number * getHeightScale(context);
		case 10: // dp scaled by the width factor, to pixels
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number * getWidthScale(context), metrics);
		default:
			return 0.0f;
		}
	}

	/**
	 * -3 means "keep the current margin" for each side, the same sentinel setLayoutSize uses.
	 */
	private static void applyMargins(View view, ViewGroup.MarginLayoutParams lp, int left, int top, int right, int bottom) {
		if (view == null) {
			return;
		}
		if (left != -3) {
			lp.leftMargin = left;
		}
		if (top != -3) {
			lp.topMargin = top;
		}
		if (right != -3) {
			lp.rightMargin = right;
		}
		if (bottom != -3) {
			lp.bottomMargin = bottom;
		}
		view.setLayoutParams(lp);
	}

}
