/*
 * Builds a full-screen floating guide window that the WindowBuilder base displays. getWindowBase
 * supplies the window parameters through the nested UsageStatsWindowBase. getRootView inflates the
 * guide layout and then calls bindViews to fill its titles and labels from string resources and
 * attach the close handlers. The root view and the OK button both close the window with code -4,
 * through small listener classes that hold a reference back to this builder.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.ui.dialog.WindowBase;
import com.alterel.ui.dialog.WindowBuilder;
import com.alterel.util.HtmlUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

public class OpenUsageStatsWindow extends WindowBuilder {

    /**
     * Set on each getRootView call; bindViews reads it, so it must be assigned before bindViews
     * runs.
     */
    private ViewGroup rootView;

    /**
     * {@inheritDoc}
     *
     * @see WindowBuilder#getWindowBase()
     */
    @Override
    public WindowBase getWindowBase() {
        return new UsageStatsWindowBase();
    }

    /**
     * {@inheritDoc}
     *
     * @see WindowBuilder#getRootView()
     */
    @Override
    public ViewGroup getRootView() {
        // Inflated with the application context and no parent, so each call makes a fresh view
        // tree and overwrites rootView before the views are bound.
        rootView = (ViewGroup) LayoutInflater.from(MoSecurityApplication.getAppContext()).inflate(R.layout.whatsapp_usagestats_guide_window, null);
        bindViews();

        return rootView;
    }

    private void bindViews() {
        TextView serviceLabel = (TextView) rootView.findViewById(R.id.open_acc_guide_service_label);

        TextView switchLabel = (TextView) rootView.findViewById(R.id.open_acc_guide_switch_label);

        TextView topTitle = (TextView) rootView.findViewById(R.id.open_acc_guide_top_title);

        TextView topSubtitle = (TextView) rootView.findViewById(R.id.open_acc_guide_top_subtitle);

        TextView cmLabel = (TextView) rootView.findViewById(R.id.open_acc_guide_cm_label);

        Button okButton = (Button) rootView.findViewById(R.id.open_acc_guide_ok_btn);

        serviceLabel.setText(R.string.boost_tag_acc_new_open_acc_service_label);
        switchLabel.setText(R.string.boost_tag_acc_new_open_acc_service_switch_label);
        topTitle.setText(R.string.boost_tag_acc_new_open_acc_title);
        // The settings title is read once and used twice: in bold inside the subtitle, and as
        // plain text in the label.
        String settings_title = MoSecurityApplication.getInstance().getApplicationContext().getString(R.string.boost_tag_acc_settings_title);
        // The subtitle resource is formatted with the title wrapped in b tags and then parsed as
        // HTML, so only that part renders bold.
        topSubtitle.setText(HtmlUtil.fromHtml(MoSecurityApplication.getInstance().getApplicationContext().getString(R.string.boost_tag_acc_new_open_acc_subtitle, "<b>" + settings_title + "</b>")));
        cmLabel.setText(settings_title);
        okButton.setText(R.string.boost_tag_acc_new_open_acc_ok_btn);

        // A tap on the root that no clickable child handles closes the window, as does a tap on
        // the OK button.
        rootView.setOnClickListener(new CloseClickListener(this));
        okButton.setOnClickListener(new OkClickListener(this));
    }

    protected OpenUsageStatsWindow() {
        // No view is handed to the base constructor; this class supplies its content through
        // getRootView instead.
        super((View) null);
    }

    /**
     * Layout parameters for the guide: the window fills the screen, is centred, and does not take
     * key focus.
     */
    public static class UsageStatsWindowBase extends WindowBase {

        /*
         * (non-Javadoc)
         *
         * @see com.alterel.ui.dialog.WindowBase#initLayoutParams()
         */
        @Override
        public WindowManager.LayoutParams initLayoutParams() {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            // RGBA_8888 gives the window a 32-bit surface with an alpha channel.
            params.format = PixelFormat.RGBA_8888;
            // TYPE_PHONE makes this a system overlay window drawn above other apps, which on
            // Android requires the overlay permission.
            params.type = WindowManager.LayoutParams.TYPE_PHONE;

            // FLAG_NOT_FOCUSABLE leaves key input with the window beneath, and
            // FLAG_WATCH_OUTSIDE_TOUCH delivers touches outside this window as ACTION_OUTSIDE
            // events.
            params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            params.packageName = MoSecurityApplication.getInstance().getPackageName();

            return params;
        }
    }
}
