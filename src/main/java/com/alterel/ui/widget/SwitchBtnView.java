/*
 * Button panel that inflates a layout holding icon, title and status views into itself and, when
 * inflation succeeds, installs a TouchListener. On the first draw after inflation it sizes the
 * icon and this view to the title's width and the background_outside view to the icon's height,
 * then sets widthSynced so this happens only once. If inflation throws, the panel stays empty and
 * the sizing step is skipped.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cmcm.lite.R;

public class SwitchBtnView extends RelativeLayout {

	private View contentView = null;

	ImageView iconView = null;
	private FontFitTextView titleView = null;
	private TextView statusView = null;
	private boolean widthSynced = false;

	private int animDuration = 500;

	private View anchorView = null;

	public SwitchBtnView(Context context) {
		super(context);
		initViews(context);
	}

	public SwitchBtnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SwitchBtnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		// This runs after super.dispatchDraw, so the children already have real sizes. The
		// setLayoutParams calls trigger a new layout, and the flag keeps that from repeating
		// forever.
		if (!widthSynced && iconView != null) {
			ViewGroup.LayoutParams imageParams = iconView.getLayoutParams();
			imageParams.width = titleView.getWidth();
			iconView.setLayoutParams(imageParams);
			ViewGroup.LayoutParams temp = this.getLayoutParams();
			temp.width = this.titleView.getWidth();
			this.setLayoutParams(temp);
			RelativeLayout.LayoutParams temp1 = (RelativeLayout.LayoutParams) findViewById(R.id.blackground_outside)
					.getLayoutParams();
			temp1.height = iconView.getHeight();
			findViewById(R.id.blackground_outside).setLayoutParams(temp1);
			widthSynced = true;
		}
	}

	private void initViews(Context context) {

		try {
			// Inflating with a null root ignores the layout root's own params; addView supplies
			// them instead. An exception is swallowed and leaves contentView null.
			contentView = LayoutInflater.from(context).inflate(R.layout.newui_gameboost_mainpanel_btn, null);
		} catch (Exception e) {
		}

		if (contentView != null) {
			addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			iconView = (ImageView) findViewById(R.id.img);
			titleView = (FontFitTextView) findViewById(R.id.font_fit_text);
			anchorView = titleView;
			statusView = (TextView) findViewById(R.id.status_text);

			// The touch listener is attached only when the content was inflated.
			setOnTouchListener(new TouchListener(this));
		}
	}
}
