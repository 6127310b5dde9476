package com.alterel.function.boost.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.alterel.ui.widget.MyAlertDialog;
import com.cmcm.lite.R;

/** Asks whether to put an app on the ignore list; the confirm button runs the given listener. */
public class IgnoreDialogHelper {

    public static void show(Activity activity, String title, String packageName, String message,
            final View.OnClickListener confirm) {
        new MyAlertDialog.Builder(activity)
                .setTitle(title != null ? title : packageName)
                .setMessage(message)
                .setPositiveButton(R.string.boost_tag_pm_ignore_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm.onClick(null);
                    }
                })
                .setNegativeButton(R.string.boost_tag_cancel, null)
                .show();
    }
}
