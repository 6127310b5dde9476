/*
 * Adds no behavior; it passes context and attributes to AutoSizeView so layouts can inflate it
 * under this name.
 */
package com.alterel.function.security.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alterel.ui.widget.AutoSizeView;

public class AutoSizeButton extends AutoSizeView {
	public AutoSizeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
