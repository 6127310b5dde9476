/*
 * Shows a two-button confirmation alert and sends its outcomes to one ConfirmActionListener. The
 * positive and negative buttons go through click wrappers that also dismiss the dialog, and a
 * cancel goes through ConfirmCancelListener.
 */
package com.alterel.function.security.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.alterel.ui.widget.MyAlertDialog;

public class ConfirmDialog extends ActivityDialog {
    public interface ConfirmActionListener {
        void onPositive();

        void onNegative();

        void onCancel();
    }

    public ConfirmDialog(Context ctx) {
        super(ctx);
    }

    /**
     * flag sets whether back may cancel. ret may be null; the buttons then still dismiss the
     * dialog but report nothing.
     */
    public void showConfirm(String title, String content, String ok, String cancel, boolean flag, ConfirmActionListener ret) {
        MyAlertDialog.AlertBuilder builder = new MyAlertDialog.AlertBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setCancelable(flag);

        DialogInterface.OnClickListener p1Listener = new ConfirmPositiveListener(this, ret);
        builder.setPositiveButton(ok, p1Listener);

        DialogInterface.OnClickListener p2Listener = new ConfirmNegativeListener(this, ret);
        builder.setNegativeButton(cancel, p2Listener);

        DialogInterface.OnCancelListener onCancelListener = new ConfirmCancelListener(this, ret);
        builder.setOnCancelListener(onCancelListener);

        MyAlertDialog myAlertDialog = builder.create();
        myAlertDialog.setCanceledOnTouchOutside(true);
        myAlertDialog.show();
    }
}
