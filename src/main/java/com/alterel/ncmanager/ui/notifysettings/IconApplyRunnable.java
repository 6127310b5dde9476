package com.alterel.ncmanager.ui.notifysettings;

import android.graphics.drawable.Drawable;

import com.alterel.ncmanager.R;

/**
 * Runs on the main thread to apply a loaded icon to its ImageView.
 */
class IconApplyRunnable implements Runnable {
    final Drawable drawable;
    final IconLoader.IconLoadTask task;

    IconApplyRunnable(IconLoader.IconLoadTask task, Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // Apply the icon only if the view is still bound to the same package
        String tag = (String) task.view.getTag();
        // If the view was rebound to another package, the tag no longer matches and the
        // view is left untouched, so one row never gets another app's icon.
        if (drawable != null && tag != null && tag.equals(task.packageName)) {
            task.view.setImageDrawable(drawable);
        } else if (tag != null && tag.equals(task.packageName)) {
            task.view.setImageResource(R.drawable.broken_file_icon);
        }
    }
}
