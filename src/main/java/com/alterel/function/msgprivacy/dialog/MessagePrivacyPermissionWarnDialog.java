/*
 * Prompts for three permissions: drawing over other apps, notification listener access and
 * notifications being enabled. The constructor records which of them were already granted, and
 * each updateState call checks them again. A row whose permission was granted at construction is
 * hidden, one granted since then shows a complete icon, and one still missing shows an alert icon.
 * The title counts the missing permissions, and updateState then shows the dialog. The close and
 * continue controls are wired to CloseClickListener and ContinueClickListener, which dismiss the
 * dialog and call the Callback.
 */
package com.alterel.function.msgprivacy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.function.msgprivacy.permission.OverlayPermissionChecker;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.function.msgprivacy.util.NotificationPermissionUtils;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 消息安全权限提示弹窗
 */
public class MessagePrivacyPermissionWarnDialog extends Dialog {

    /**
     * Package-private so CloseClickListener and ContinueClickListener can call it.
     */
    Callback callback;

    private View rootView;
    private Activity activity;

    /**
     * Snapshots from construction time, used to tell permissions granted earlier from those
     * granted while the dialog is in use.
     */
    private boolean granted0, granted1, granted2;

    private View layout0, layout1, layout2;
    private TextView text0, text1, text2;
    private ImageView image0, image1, image2;

    public MessagePrivacyPermissionWarnDialog(Activity activity, Callback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        granted0 = OverlayPermissionChecker.canDrawOverlays();
        granted1 = NotificationUtils.isNotificationListenerEnabled(MoSecurityApplication.getAppContext());
        granted2 = NotificationPermissionUtils.isNotificationEnabled(MoSecurityApplication.getAppContext());
        rootView =
                ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.message_permission_warn_dialog, null);

        // Must come before setContentView, which only runs in onCreate, because the window feature
        // cannot be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window win = getWindow();
        if (win != null) {
            // A transparent window background lets the inflated layout draw its own shape.
            win.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = win.getAttributes();
            win.setGravity(Gravity.CENTER);
            win.setAttributes(lp);
        }
        initViews();
    }

    private void initViews() {
        rootView.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        TextView btnTv = (TextView) rootView.findViewById(R.id.continue_permission);
        btnTv.setOnClickListener(new ContinueClickListener(this));
        btnTv.setText(activity.getString(R.string.applock_private_message_permission_enable_now));

        layout0 = rootView.findViewById(R.id.permission_layout_0);
        layout1 = rootView.findViewById(R.id.permission_layout_1);
        layout2 = rootView.findViewById(R.id.permission_layout_2);
        text0 = (TextView) rootView.findViewById(R.id.permission_txt_0);
        text1 = (TextView) rootView.findViewById(R.id.permission_txt_1);
        text2 = (TextView) rootView.findViewById(R.id.permission_txt_2);
        image0 = (ImageView) rootView.findViewById(R.id.permission_img_0);
        image1 = (ImageView) rootView.findViewById(R.id.permission_img_1);
        image2 = (ImageView) rootView.findViewById(R.id.permission_img_2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated in the constructor so initViews can bind the views before the
        // dialog is first shown.
        setContentView(rootView);
    }

    /**
     * update view
     *
     * @param permissionDeny 是否显示拒绝授权的标题
     */
    public void updateState(boolean permissionDeny) {
        // All rows are made visible again first, so a row hidden by an earlier call is judged
        // afresh.
        layout0.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);

        int notAllowColor = activity.getResources().getColor(R.color.textBlack_50);
        int allowColor = activity.getResources().getColor(R.color.dialog_cm_title);
        // Number of permissions still missing; it selects the plural form and fills the title.
        int count = 0;
        if (!OverlayPermissionChecker.canDrawOverlays()) {
            text0.setTextColor(notAllowColor);
            image0.setImageResource(R.drawable.message_security_permission_icon_popup_alert);
            ++count;
        } else {
            // Granted now but not at construction: the row stays and shows the complete icon.
            if (!granted0) {
                text0.setTextColor(allowColor);
                image0.setImageResource(R.drawable.message_security_permission_icon_popup_complete);
            } else {
                layout0.setVisibility(View.GONE);
            }
        }

        if (!NotificationUtils.isNotificationListenerEnabled(MoSecurityApplication.getAppContext())) {
            ++count;
            text1.setTextColor(notAllowColor);
            image1.setImageResource(R.drawable.message_security_permission_icon_popup_alert);
        } else {
            if (!granted1) {
                text1.setTextColor(allowColor);
                image1.setImageResource(R.drawable.message_security_permission_icon_popup_complete);
            } else {
                layout1.setVisibility(View.GONE);
            }
        }

        if (!NotificationPermissionUtils.isNotificationEnabled(MoSecurityApplication.getAppContext())) {
            text2.setTextColor(notAllowColor);
            image2.setImageResource(R.drawable.message_security_permission_icon_popup_alert);
            ++count;
        } else {
            if (!granted2) {
                text2.setTextColor(allowColor);
                image2.setImageResource(R.drawable.message_security_permission_icon_popup_complete);
            } else {
                layout2.setVisibility(View.GONE);
            }
        }


        // The title is looked up here instead of in initViews, and null is tolerated.
        TextView title = (TextView) rootView.findViewById(R.id.permission_warn_title);

        String str;
        if (permissionDeny) {
            str = activity.getResources().getString(R.string.applock_private_message_permission_deny_title);
        } else {
            // For example, if the overlay permission is missing and the other two are granted,
            // count is 1, and at most it is 3.
            str = activity.getResources().getQuantityString(R.plurals.applock_private_message_permission_title_r1, count, count);
        }

        // An empty string leaves the title text the layout already holds.
        if (title != null && !TextUtils.isEmpty(str)) {
            title.setText(str);
        }

        // Each call to updateState also shows the dialog, so it both refreshes and presents it.
        show();
    }

    /**
     * onClose reports the close control and onClick the continue control; the dialog is already
     * dismissed when either is called.
     */
    public interface Callback {
        void onClose();

        void onClick();
    }
}
