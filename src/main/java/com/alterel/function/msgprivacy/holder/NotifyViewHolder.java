/*
 * Fills one notification row from its CMNotifyBean. It loads the icon by package name, sets title,
 * description and formatted time, and colours all three texts by priority.
 */
package com.alterel.function.msgprivacy.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.config.NotificationHost;
import com.alterel.entity.CMNotifyBean;
import com.alterel.function.msgprivacy.adapter.NotifyAdapter;
import com.alterel.function.msgprivacy.helper.AppIconLoader;
import com.alterel.ncmanager.util.ImageLoader;
import com.alterel.ncmanager.util.TimeUtils;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

public class NotifyViewHolder extends RecyclerView.ViewHolder {
    private ImageView icon;
    private TextView title, content, time;
    private View rootView;

    public NotifyViewHolder(View itemView) {
        super(itemView);

        rootView = itemView;
        icon = (ImageView) itemView.findViewById(R.id.msp_notify_icon);
        title = (TextView) itemView.findViewById(R.id.msp_notify_title);
        content = (TextView) itemView.findViewById(R.id.msp_notify_content);
        time = (TextView) itemView.findViewById(R.id.msp_notify_time);
    }

    public static RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new NotifyViewHolder(inflater.inflate(R.layout.msp_result_item_notify_layout, parent, false));
    }

    /**
     * Returns early for a null item or a null bean, leaving the recycled views unchanged.
     */
    public void bind(NotifyAdapter.NotifyItem data, ImageLoader loader, NotificationHost host) {
        if (data == null) {
            return;
        }
        CMNotifyBean e = data.notification;
        if (e == null) {
            return;
        }
        // String.valueOf turns a null packageName into the text "null" instead of throwing.
        AppIconLoader.getInstance().loadIcon(icon, String.valueOf(e.packageName));
        title.setText(e.title);
        content.setText(e.description);
        // Formatting uses the application context, not the row's own context.
        time.setText(TimeUtils.formatTime(e.time, MoSecurityApplication.getAppContext()));

        // Colours are looked up on every bind.
        int unreadColor = MoSecurityApplication.getAppContext().getResources().getColor(R.color.ms_privacy_agg_unread);
        int readColor = MoSecurityApplication.getAppContext().getResources().getColor(R.color.ms_privacy_agg_read);

        // Priority 0 takes the unread colour and any other value takes the read one, so priority 1
        // and -1 both show as read.
        if (e.priority == 0) {
            title.setTextColor(unreadColor);
            content.setTextColor(unreadColor);
            time.setTextColor(unreadColor);
        } else {
            title.setTextColor(readColor);
            content.setTextColor(readColor);
            time.setTextColor(readColor);
        }
    }
}
