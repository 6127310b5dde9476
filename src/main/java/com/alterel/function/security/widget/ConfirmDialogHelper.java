package com.alterel.function.security.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.alterel.ui.widget.MyAlertDialog;

/**
 * Shows a yes/no confirmation and reports the answer to a ConfirmDialogCallback.
 */
public class ConfirmDialogHelper {

    public interface ConfirmDialogCallback {
        void onConfirm();

        void onNegative();

        void onCancel();
    }

    private final Context context;

    public ConfirmDialogHelper(Context context) {
        this.context = context;
    }

    /** cancelable lets back and outside touches cancel, which reaches onCancel. */
    public MyAlertDialog showConfirmDialog(String title, String message, String ok, String no,
            boolean cancelable, final ConfirmDialogCallback callback) {
        MyAlertDialog.AlertBuilder builder = new MyAlertDialog.AlertBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onNegative();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        MyAlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
