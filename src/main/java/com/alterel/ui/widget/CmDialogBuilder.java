package com.alterel.ui.widget;

import android.content.Context;

/**
 * The junk and compress screens' confirm dialog: the app's alert dialog builder.
 */
public class CmDialogBuilder extends MyAlertDialog.Builder {

    public CmDialogBuilder(Context context) {
        super(context);
    }
}
