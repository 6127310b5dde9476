/*
 * Asks the user to confirm a scan result before continuing, in one of two forms. For a result of
 * type 1 and subtype 1 while FloatTipConfig.isAbDisabled() is true, it shows a screen-sized
 * CustomDialog tip whose single button continues. Otherwise it builds a MyAlertDialog with cancel
 * and continue buttons, optional detail and ignore links, and a cancel listener. All outcomes go
 * to one UserCheckActionListener through small wrapper classes.
 */
package com.alterel.function.security.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.function.power.acc.ui.widget.FloatTipConfig;
import com.alterel.function.security.model.ScanResultModel;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.HtmlUtil;
import com.cmcm.lite.R;

public class UserCheckDialog extends ActivityDialog {

    public interface UserCheckActionListener {
        public void onContinue();
        public void onCancel();
        public void onDismiss();

        public void onDetail();
        public void onEnable();
        public void onInstall();
    }

    public UserCheckDialog(Context ctx) {
        super(ctx);
    }

    /**
     * A null model returns without showing anything. ret may be null, since each wrapper checks it
     * before calling.
     */
    public void showUserCheck(ScanResultModel scanResultModel, UserCheckActionListener ret) {
        if (scanResultModel == null) {
            return;
        }

        boolean flag = false, flag2 = false;
        String continueStr = null, cancelStr = null, descriptionStr = null;

        flag = scanResultModel.hasDetail();
        flag2 = scanResultModel.canIgnore();
        continueStr = activity.getString(R.string.security_dialog_button_text_continue);
        cancelStr = activity.getString(R.string.security_dialog_button_text_cancel);
        descriptionStr = scanResultModel.getDescription();

        boolean isRomVirus = false;

        // Types 4 and 3 only relabel the buttons: 4 changes continue to the enable label, and 3
        // uses the install and not-now labels. Type 1 with subtype 1 takes the special path below,
        // and any other type keeps continue and cancel.
        if (scanResultModel.getType() == 4) {
            continueStr = activity.getString(R.string.security_dialog_button_text_enable);
        } else if (scanResultModel.getType() == 3) {
            continueStr = activity.getString(R.string.security_dialog_button_text_install);
            cancelStr = activity.getString(R.string.security_dialog_button_text_notnow);
        } else if (scanResultModel.getType() == 1 && scanResultModel.getSubType() == 1) {
            isRomVirus = true;
        }

        // The tip dialog relies on CustomDialog.show, which skips showing for a finishing or
        // non-Activity context.
        if (isRomVirus && FloatTipConfig.getInstance().isAbDisabled()) {
            View dialogContentView = LayoutInflater.from(activity).inflate(R.layout.dialog_romvirus_tip, null);
            final CustomDialog dialog = new CustomDialog(activity, R.style.dialog, dialogContentView);
            dialog.setPosition(Gravity.CENTER, 0, 0);
            Button btn = (Button) dialogContentView.findViewById(R.id.btn);
            btn.setOnClickListener(new RomTipButtonListener(this, dialog, ret));
            dialog.show();
        } else {
            View view = inflate(R.layout.security_user_check_dialog_layout);

            TextView descriptionTextView = (TextView) view.findViewById(R.id.dialog_content);
            TextView tips1TextView = (TextView) view.findViewById(R.id.dialog_view_detail);
            View ignoreLayout = view.findViewById(R.id.dialog_ignore_layout);
            TextView ignoreTextView = (TextView) view.findViewById(R.id.dialog_ignore_text);

            MyAlertDialog.AlertBuilder builder = createAlertDialog(view);
            // The description is parsed as HTML only in this case; otherwise it is set as plain
            // text.
            if (isRomVirus) {
                builder.setTitle(R.string.security_scan_result_sys_app_dialog_title);
                descriptionTextView.setText(HtmlUtil.fromHtml(
                        descriptionStr));
            } else {
                builder.setTitle(R.string.security_scan_title);
                descriptionTextView.setText(descriptionStr);
            }

            builder.setNegativeButton(cancelStr, new UserCheckCancelListener(this, ret));
            builder.setPositiveButton(continueStr, new UserCheckContinueListener(this, ret));
            builder.setOnCancelListener(new UserCheckDismissListener(this, ret));

            MyAlertDialog myAlertDialog = builder.create();
            myAlertDialog.setCanceledOnTouchOutside(true);

            if (flag) {
                tips1TextView.setVisibility(View.VISIBLE);
                tips1TextView.setText(scanResultModel.getDetailText());
                tips1TextView.setOnClickListener(new UserCheckDetailListener(this, ret));
            }

            if(flag2) {
                ignoreLayout.setVisibility(View.VISIBLE);
                // The ignore listener takes the created alert, so it is attached only after
                // create.
                ignoreTextView.setOnClickListener(new AppConfirmClickListener(this, scanResultModel, ret, myAlertDialog));
            }

            // Showing is skipped for a finishing activity, which matches the check CustomDialog
            // applies on the other path.
            if (!activity.isFinishing()) {
                myAlertDialog.show();
            }
        }

    }

}
