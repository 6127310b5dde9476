/*
 * List adapter for the per-app rows, built on AbsNCAdapter's items list and view holders. setData
 * copies the loaded items; when digest is available and enabled and Gmail is supported, it inserts
 * a GmailSocialItem right after the Gmail entry. A tap on a row's switch reaches processItemClick
 * through ItemStatusClickListener, which updates the item state, the client filter and
 * closedPackages. The activity collects closedPackages on exit. The Gmail tag name is folded into
 * the plain Gmail package both when binding and when collecting.
 */
package com.alterel.ncmanager.ui.notifysettings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationHost;
import com.alterel.config.settings.NotifyCountProvider;
import com.alterel.config.settings.NotifySettings;
import com.alterel.entity.SectionItem;
import com.alterel.ncmanager.R;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.ui.base.adapter.AbsNCAdapter;
import com.alterel.ncmanager.ui.base.adapter.AdapterViewHolder;
import com.alterel.ncmanager.ui.notifysettings.item.GmailSocialItem;
import com.alterel.ncmanager.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends AbsNCAdapter<SectionItem> {
    private static final String TAG = "NotificationsAdapter";
    /**
     * Packages whose row was switched to state 1 on this screen; switching a row back to state 0
     * removes one occurrence.
     */
    private ArrayList<String> closedPackages = new ArrayList();
    private NotificationHost privacyHelper;

    public NotificationsAdapter(Context context) {
        super(context);
        this.privacyHelper = NotificationCenter.getInstance().getHost().getNotificationHost();
    }

    public void setData(List<SectionItem> items) {
        // A null list is ignored and leaves the current items shown; otherwise the items are
        // replaced before the placeholder check.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            this.addGmailPlaceholder(this.items);
            this.notifyDataSetChanged();
        }
    }

    private void addGmailPlaceholder(List<SectionItem> items) {
        NotifyCountProvider configHelper = NotificationCenter.getInstance().getFilterHelper();
        NotifySettings sortHelper = NotificationCenter.getInstance().getSortHelper();
        if (configHelper != null && configHelper.isDigestAvailable(null) && sortHelper.isDigestEnabled() && NotificationCenter.getInstance().getFilterHelper().isGmailSupported(null)) {
            int insertIndex = -1;

            // Only the first item whose pinyin equals the Gmail package gets a placeholder after
            // it; if no item matches, nothing is inserted.
            for(int position = 0; position < items.size(); ++position) {
                if ("com.google.android.gm".equals(items.get(position).pinyin)) {
                    insertIndex = position;
                    break;
                }
            }

            if (insertIndex != -1) {
                items.add(insertIndex + 1, new GmailSocialItem());
            }
        }

    }

    ArrayList<String> collectClosedPackages() {
        int index = -1;

        // Replaces the first Gmail tag entry with the plain Gmail package, which moves it to the
        // end: [a, tag, b] becomes [a, b, com.google.android.gm]. The returned list is the
        // adapter's own field.
        for(int i = 0; i < this.closedPackages.size(); ++i) {
            if (this.closedPackages.get(i) != null && ((String)this.closedPackages.get(i)).equals("com.google.android.gm.tag")) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            this.closedPackages.remove(index);
            this.closedPackages.add("com.google.android.gm");
        }

        return this.closedPackages;
    }

    @Override
    public AdapterViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater applies no layout parameters from a parent
        // to the row's root.
        View convertView = this.getInflater().inflate(R.layout.activity_ncmanager_settings_list_item, (ViewGroup)null);
        return new ItemViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(View convertView, AdapterViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder)holder;
        // A new listener is created on each bind, so it carries the position of the row being
        // bound.
        itemHolder.switchIcon.setOnClickListener(new ItemStatusClickListener(this, position));
        this.bindItem(itemHolder, position);
    }

    void processItemClick(int position, SectionItem item, boolean closed) {
        if (item != null) {
            String msg;
            // closed true sets state 0 (switch shown on), adds the item to the black list and
            // removes it from closedPackages; false does the reverse with state 1.
            if (closed) {
                DataLogger.logDebug("NCBlackListActivity", "add local black list > " + item.pinyin);
                item.setState(0);
                this.addToBlackList(item);
                msg = this.getFormattedString(R.string.notification_disturb_is_intercept, new Object[]{item.name});
                ToastUtils.showMessage(this.getContext(), msg);
                this.closedPackages.remove(item.pinyin);
            } else {
                DataLogger.logDebug("NCBlackListActivity", "add local white list > " + item.pinyin);
                item.setState(1);
                this.removeFromBlackList(item);
                msg = this.getFormattedString(R.string.notification_disturb_is_not_intercept, new Object[]{item.name});
                ToastUtils.showMessage(this.getContext(), msg);
                this.closedPackages.add(item.pinyin);
            }

            // The bound check makes sure a next row exists. When the Gmail row is followed by the
            // placeholder, the placeholder takes the same state and the Gmail filter is set to
            // match.
            if ("com.google.android.gm".equals(item.pinyin) && this.items.size() > position + 1) {
                SectionItem next = this.getItem(position + 1);
                if (next instanceof GmailSocialItem) {
                    next.setState(closed ? 0 : 1);
                    NotificationServiceClient.getInstance().setFilter(closed, "com.google.android.gm");
                }
            }
        } else {
            DataLogger.logDebug("NCBlackListActivity", "add processClick appInfo = null");
        }

    }

    private void removeFromBlackList(SectionItem item) {
        // The Gmail tag entry is matched to the plain Gmail package's filter.
        if ("com.google.android.gm.tag".equals(item.pinyin)) {
            NotificationServiceClient.getInstance().setFilter(false, "com.google.android.gm");
        } else {
            NotificationServiceClient.getInstance().isSpecialApp(item.pinyin);
        }

    }

    private void addToBlackList(SectionItem item) {
        // As with removal, the Gmail tag entry sets the filter on the plain Gmail package.
        if ("com.google.android.gm.tag".equals(item.pinyin)) {
            NotificationServiceClient.getInstance().setFilter(true, "com.google.android.gm");
        } else {
            NotificationServiceClient.getInstance().containsKey(item.pinyin);
        }

    }

    private void bindItem(ItemViewHolder holder, int position) {
        SectionItem item = (SectionItem)this.items.get(position);
        // The item's own pinyin is changed, so clicks on this row after binding see the plain
        // Gmail package and not the tag.
        if ("com.google.android.gm.tag".equals(item.pinyin)) {
            item.pinyin = "com.google.android.gm";
        }

        IconLoader.getInstance().loadIcon(holder.logo, item.pinyin);
        holder.nameText.setText(item.name);
        // State 1 means the app is let through and the switch is shown off; state 0 means it is
        // blocked and the switch is shown on.
        boolean isAllowed = item.getState() == 1;
        setSwitchImage(holder.switchIcon, !isAllowed);
    }

    /**
     * The activity calls this as well, for the header's enable icon.
     */
    public static void setSwitchImage(ImageView imageview, boolean on) {
        if (on) {
            imageview.setImageResource(R.drawable.cm_settings_switch_on);
        } else {
            imageview.setImageResource(R.drawable.cm_settings_switch_off);
        }

    }

    private static class ItemViewHolder extends AdapterViewHolder {
        ImageView logo;
        TextView nameText;
        ImageView switchIcon;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View convertView) {
            this.logo = (ImageView)convertView.findViewById(R.id.iv_notification_disturb_item_logo);
            this.nameText = (TextView)convertView.findViewById(R.id.tv_notification_disturb_item_name);
            this.switchIcon = (ImageView)convertView.findViewById(R.id.csb_notification_disturb_item_enable_icon);
            this.divider = convertView.findViewById(R.id.v_spilt_line);
        }
    }
}
