package com.alterel.function.grants.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cmcm.lite.R;

/**
 * Frame that inflates the permission toggle layout into itself; the helper animation shows it,
 * fades it out, then hides it again.
 */
public class PermissionLastView extends FrameLayout {

	private ToggleView toggleView;
	
	public PermissionLastView(Context context) {
		this(context, null);
	}
	
	public PermissionLastView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PermissionLastView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_permission_toggle, this, true);
		
		toggleView = (ToggleView)findViewById(R.id.toggleView);
	}
	
	/**
	 * Undoes the effects of a previous run so the same instance can be replayed: vertical offset
	 * back to zero, full alpha after the last fade, and the toggle back to its starting state.
	 */
	public void reset() {
		setTranslationY(0f);
		setAlpha(1f);
		toggleView.reset();
	}

}
