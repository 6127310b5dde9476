/*
 * Base for dialogs that need an Activity: the constructor rejects any other context. Subclasses
 * use inflate and createAlertDialog to build a MyAlertDialog around a custom view.
 */
package com.alterel.function.security.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alterel.ui.widget.MyAlertDialog;

public abstract class ActivityDialog {
    protected Activity activity = null;

    public ActivityDialog(Context ctx) {
        if (ctx == null || !(ctx instanceof Activity)) {
            throw new RuntimeException("The context is unacceptable.");
        }
        activity = (Activity) ctx;
    }

    protected View inflate(int layoutId) {
        // With a null parent, the layout parameters on the layout's root are not applied.
        return activity.getLayoutInflater().inflate(layoutId, null);
    }

    protected MyAlertDialog.AlertBuilder createAlertDialog(View view) {
        MyAlertDialog.AlertBuilder alertBuilder = new MyAlertDialog.AlertBuilder(activity).setView(view);
        alertBuilder.setCustomContent(true);
        return alertBuilder;
    }
}
