/*
 * Click handler that dismisses the activity's popup window when one exists, then sends message 8
 * carrying the popup's item to the activity handler.
 */
package com.alterel.function.abnormal.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final AbnormalNotifyActivity activity;
	
	DismissClickListener(AbnormalNotifyActivity ctx)
	{
		activity = ctx;
	}
	
	@Override
	public void onClick(View v)
	{
		if (null != activity.popupWindow)
		{
			activity.popupWindow.dismiss();
		}
		activity.handler.sendMessage(activity.handler.obtainMessage(8, activity.popupItem));
	}
	
}
