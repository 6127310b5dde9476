package com.alterel.function.main;

import android.view.View;

// Shows or hides a prompt view on the UI thread
class ShowPromptForViewTask implements Runnable {

    final MiniMainActivity activity;
    final int viewId;
    final int visibility;

    ShowPromptForViewTask(MiniMainActivity activity, int viewId, int visibility) {
        this.activity = activity;
        this.viewId = viewId;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
