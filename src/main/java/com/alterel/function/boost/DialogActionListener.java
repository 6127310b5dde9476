package com.alterel.function.boost;

import android.view.View;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.ui.ProcessDialogManager;

/** What the row dialogs decide: clean the row, or ignore the app. */
class DialogActionListener implements ProcessDialogManager.ProcessActionListener {
    final ProcessManagerActivity activity;

    DialogActionListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewAction(View view, int position) {
        activity.onProcessItemClick(view, position);
    }

    @Override
    public void onModelAction(ProcessModel model, int position) {
        activity.onProcessRemoved(model, position);
    }
}
