package com.alterel.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alterel.ui.widget.MyAlertDialog;

/**
 * The rating prompt: a title, a message about what a feature just did, and rate / not now buttons.
 * Its type is the feature that asked (1 junk, 2 boost, 3 battery, 4 security).
 */
public class RatingDialog extends MyAlertDialog {
    private int type;
    private Activity activity;

    public RatingDialog(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
    }
}
