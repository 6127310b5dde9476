package com.alterel.function.msgprivacy.helper;

import android.graphics.drawable.Drawable;

import com.cmcm.lite.R;

class IconApplyTask implements Runnable {
	
	final Drawable icon;
	final AppIconLoader.IconLoadTask task;
	
	IconApplyTask(AppIconLoader.IconLoadTask task, Drawable icon) {
		this.task = task;
		this.icon = icon;
	}

	@Override
	public void run() {
		String tag = (String) task.target.getTag();
		// A recycled view whose tag changed to another package keeps its current image instead of a
		// stale icon.
		if(icon != null && tag != null && tag.equals(task.packageName)) {
			task.target.setImageDrawable(icon);
        	// Only successful lookups are cached, so failed packages are retried on every load.
        	AppIconLoader.drawableCache.put(task.packageName, icon);	
		}else if(tag != null && tag.equals(task.packageName)) {
        	task.target.setImageResource(R.drawable.broken_file_icon);
		}
	}
}
