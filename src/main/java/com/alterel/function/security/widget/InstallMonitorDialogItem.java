/*
 * Builds one row of the install-monitor dialog by inflating an icon-and-text layout into itself,
 * and exposes setters for the text and its color.
 */
package com.alterel.function.security.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.lite.R;

public class InstallMonitorDialogItem extends LinearLayout {
	private ImageView icon;
	private TextView textView;

	public InstallMonitorDialogItem(Context context) {
		super(context);
		// attachToRoot true adds the inflated views as children of this LinearLayout.
		LayoutInflater.from(context).inflate(
				R.layout.dialog_install_monitor_detail_item, this, true);
		icon = (ImageView) findViewById(R.id.dialog_install_monitor_item_icon);
		textView = (TextView) findViewById(R.id.dialog_install_monitor_item_text);
	}


	public void setText(CharSequence text) {
		// Empty text is ignored, so the previous text stays on screen.
		if(TextUtils.isEmpty(text)) {
			return ;
		}
		// findViewById returns null when the layout lacks the id, and these checks then skip the
		// update.
		if(textView != null) {
			textView.setText(text);
		}
	}

	public void setTextColor(int newColor){
		if(textView != null){
			textView.setTextColor(newColor);
		}
	}
}
