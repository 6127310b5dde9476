/*
 * Handles a click on the ignore LinkItem that showProcessDetailDialog adds to its dialog. It marks
 * the owner's state as 4, reports the model and position through onModelAction when an action
 * listener is set, and closes the dialog builder it holds.
 */
package com.alterel.function.boost.ui;

import android.view.View;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.ui.dialog.DialogBuilder;

final class IgnoreDialogClickListener implements View.OnClickListener {
    final ProcessDialogManager owner;
    final ProcessModel model;
    final int position;
    final DialogBuilder builder;

    IgnoreDialogClickListener(ProcessDialogManager owner_, ProcessModel model_, int position_, DialogBuilder builder_) {
        owner = owner_;
        model = model_;
        position = position_;
        builder = builder_;
    }

    public void onClick(View view) {
        owner.state = 4;
        if (owner.actionListener != null) {
            owner.actionListener.onModelAction(model, position);
        }
        // Closing comes after the report, so the action listener runs while the dialog is still
        // showing.
        builder.close();
    }
}
