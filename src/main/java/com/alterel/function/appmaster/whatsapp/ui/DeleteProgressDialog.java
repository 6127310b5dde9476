/*
 * Builds and shows a progress dialog as soon as the constructor runs, with a progress bar and a
 * progress text inflated from one layout. The dialog's negative button calls the caller's
 * onConfirm through DialogButtonListener. Cancelling the dialog calls onCancel through
 * DialogCancelListener. Touches outside the dialog do not close it. The caller feeds progress with
 * updateProgress and closes the dialog with dismiss.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.alterel.function.junk.ui.widget.ProgressTextView;
import com.alterel.ui.widget.MyAlertDialog;
import com.cmcm.lite.R;

/**
 * 删除进度 Dialog
 */
public class DeleteProgressDialog {

    public interface DeleteProgressListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Holds the builder, not a listener; it is kept after build and show.
     */
    private MyAlertDialog.Builder listener;
    private MyAlertDialog dialog;
    
    private ProgressBar progressBar;
    private ProgressTextView progressText;

    /**
     * 构造函数
     */
    public DeleteProgressDialog(Activity activity, final DeleteProgressListener deleteListener) {
        // 加载布局，设置监听器
        View view = activity.getLayoutInflater().inflate(R.layout.whatsapp_delete_progress_layout, null);
        progressBar = (ProgressBar) view.findViewById(R.id.delete_progress);
        progressText = (ProgressTextView) view.findViewById(R.id.delete_progress_text);
        // The second argument of both ProgressTextView setters is passed as false here, and
        // setProgress below passes true.
        progressText.setTextSize(12, false);
        
        // 创建进度对话框
        this.listener = new MyAlertDialog.Builder(activity);
        this.dialog = this.listener.setTitle(activity.getString(R.string.whatsapp_delete_dialog_progress_title))
                .setNegativeButton(activity.getString(R.string.whatsapp_delete_dialog_btn_cancel), new DialogButtonListener(this, deleteListener))
                .setOnCancelListener(new DialogCancelListener(this, deleteListener)).setView(view)
                .setCanceledOnTouchOutside(false).show();
    }

    /**
     * 更新进度
     */
    public void updateProgress(int percent, String text) {
        // Each view is null-checked, so a layout missing either id still lets the other view
        // update.
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
        if (progressText != null) {
            progressText.setText(text, false);
            progressText.setProgress(percent, true);
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // The isShowing check makes a second dismiss call, or one after the user cancelled, do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
