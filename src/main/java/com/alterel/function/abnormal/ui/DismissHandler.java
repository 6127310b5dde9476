/*
 * Dismiss listener for a WindowBuilder window that clears the activity's clicked CPU app and
 * header view, then acts on the selector for its target.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.ui.dialog.WindowBuilder;

class DismissHandler implements WindowBuilder.OnDismissListener
{
	final AbnormalNotifyActivity activity;
	final Object target;
	
	DismissHandler(AbnormalNotifyActivity ctx, Object target)
	{
		activity = ctx;
		this.target = target;
	}
	
	@Override
	public boolean onDismiss(int selector)
	{
		activity.clickedCpuApp = null;
		
		activity.headerView = null;
		// Selector 4321 passes the target to onGroupAction under the kind matching its class, 1111
		// sends message 8 with it, and any other selector only clears state; every case returns
		// true.
		if (4321 == selector)
		{
			if (target instanceof FreqStartItem)
			{
				activity.onGroupAction(AbnormalBaseGroup.Type.FREQSTART, target);
			}
			else if (target instanceof AbnormalItem)
			{
				activity.onGroupAction(AbnormalBaseGroup.Type.CPU, target);
			}
		}
		else if (1111 == selector)
		{
			activity.handler.sendMessage(activity.handler.obtainMessage(8, target));
		}
		return true;
	}
	

}
