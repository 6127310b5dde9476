/*
 * Full-screen floating guide that tells the user which setting and switch to turn on, filling its
 * labels from string resources. A tap anywhere on it, or on its OK button, closes it with
 * CLOSE_BY_CLICK. OpenAccGuideManager reads that reason in its dismiss listener to choose between
 * showing the tips window and ending the guide.
 */
package com.alterel.function.power.acc.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.ui.dialog.WindowBuilder;
import com.alterel.ui.dialog.WindowBase;
import com.alterel.util.HtmlUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 提示窗口
 */

public class OpenAccGuideWindow extends WindowBuilder {
    /**
     * Close reason passed by both click handlers; the manager treats any other reason as the end
     * of the whole guide, so both sides must use this same constant.
     */
    public static final int CLOSE_BY_CLICK = -4;
    private ViewGroup mRootView;

    public OpenAccGuideWindow(Activity activity) {
        super(activity);
    }

    @Override
    public ViewGroup getRootView() {
        // Each call inflates a new layout and binds it again, replacing mRootView.
        mRootView = (ViewGroup) LayoutInflater.from(MoSecurityApplication.getInstance().getApplicationContext())
                .inflate(R.layout.boost_tag_open_acc_guide_window, null);
        initViews();
        return mRootView;
    }

    private void initViews() {
        TextView serviceLabel = (TextView) mRootView.findViewById(R.id.open_acc_guide_service_label);
        TextView switchLabel = (TextView) mRootView.findViewById(R.id.open_acc_guide_switch_label);
        TextView topTitle = (TextView) mRootView.findViewById(R.id.open_acc_guide_top_title);
        TextView topSubTitle = (TextView) mRootView.findViewById(R.id.open_acc_guide_top_subtitle);
        TextView cmLabel = (TextView) mRootView.findViewById(R.id.open_acc_guide_cm_label);
        Button okBtn = (Button) mRootView.findViewById(R.id.open_acc_guide_ok_btn);

        serviceLabel.setText(R.string.boost_tag_acc_new_open_acc_service_label);
        switchLabel.setText(R.string.boost_tag_acc_new_open_acc_service_switch_label);
        topTitle.setText(R.string.boost_tag_acc_new_open_acc_title);

        // The setting title is read once and used twice: in bold inside the subtitle and as plain
        // text in the label.
        String settingTitle = MoSecurityApplication.getInstance().getApplicationContext().getString(R.string.boost_tag_acc_settings_title);

        // The title is wrapped in <b> tags and given as the format argument, then the whole string
        // is parsed as HTML so only the title appears bold.
        topSubTitle.setText(HtmlUtil.fromHtml(MoSecurityApplication.getInstance().getApplicationContext().getString(R.string.boost_tag_acc_new_open_acc_subtitle, "<b>" + settingTitle + "</b>")));
        cmLabel.setText(settingTitle);
        okBtn.setText(R.string.boost_tag_acc_new_open_acc_ok_btn);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background and the OK button close with the same reason, so either tap leads
                // the manager to the tips window.
                close(CLOSE_BY_CLICK);
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(CLOSE_BY_CLICK);
            }
        });
    }

    @Override
    public WindowBase getWindowBase() {
        return new GuideWindowBase();
    }

    private static class GuideWindowBase extends WindowBase {
        @Override
        public WindowManager.LayoutParams initLayoutParams() {
            // Full-screen, centred system overlay that does not take focus, so key input stays
            // with whatever is beneath while outside touches are still reported.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            params.format = PixelFormat.RGBA_8888;
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            int flags = 0;
            flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            params.flags = flags;
            params.packageName = MoSecurityApplication.getInstance().getApplicationContext().getPackageName();
            return params;
        }
    }
}
