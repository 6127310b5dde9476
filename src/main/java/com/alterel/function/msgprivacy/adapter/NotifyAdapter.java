/*
 * Feeds a RecyclerView with posted notifications grouped by package name. rebuildItems flattens
 * the notification list into rows: one header (type 100), then for each package in first-seen
 * order a group row (type 1) followed by that package's notifications (type 2). onCreateViewHolder
 * and onBindViewHolder map those type values to header, category and notification holders, and
 * each notification row's click goes to NotifyClickListener. Removals and read marks are also
 * written through NotifyStoreManager, and the OnNotifyListener is told of clicks and removals by
 * package name.
 */
package com.alterel.function.msgprivacy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationHost;
import com.alterel.entity.CMNotifyBean;
import com.alterel.function.msgprivacy.holder.CategoryViewHolder;
import com.alterel.function.msgprivacy.holder.HeaderViewHolder;
import com.alterel.function.msgprivacy.holder.NotifyViewHolder;
import com.alterel.ncmanager.core.store.NotifyStoreManager;
import com.alterel.ncmanager.util.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NotifyAdapter extends RecyclerView.Adapter {
    //通知配置
    private NotificationHost config;
    private ImageLoader notifyHelper;

    public interface OnNotifyListener {
        void onItemClicked(String packageName);
        void onItemRemoved(String packageName);
    }

    /**
     * Package-private so NotifyClickListener can report clicks; null means no one is told.
     */
    OnNotifyListener listener = null;
    private Context context;
    private LayoutInflater inflater;
    private List<NotifyItem> items = new ArrayList<NotifyItem>();
    /**
     * Keyed by package name; LinkedHashMap keeps packages in the order they first appear, which
     * sets the group order on screen.
     */
    LinkedHashMap<String, List<CMNotifyBean>> groups = new LinkedHashMap<String, List<CMNotifyBean>>();
    private List<CMNotifyBean> notifications;

    /**
     * Guards items and groups in the counting, setNotifications, removal and clear methods.
     */
    private final Object lock = new Object();

    public void setListener(OnNotifyListener listener) {
        this.listener = listener;
    }

    //通知栏上的消息数
    public int getNotifyCount() {
        int count = 0;

        synchronized (lock) {
            for (NotifyItem i : items) {
                // Type 2 rows are single notifications; header and group rows are not counted.
                if (i.type == 2) {
                    count++;
                }
            }
        }
        return count;
    }

    //指定包名字下的消息数
    public int getNotifyCountFor(String packageName) {
        int count = 0;

        synchronized (lock) {
            for (NotifyItem i : items) {
                // packageName must be non-null because equals is called on it.
                if (i.type == 2 && packageName.equals(i.notification.getPackageName())) {
                    count++;
                }
            }
        }
        return count;
    }

    //头部标题数
    public int getGroupCount() {
        int count = 0;

        synchronized (lock) {
            // One key per distinct package name seen in the last rebuild.
            count = groups.keySet().size();
        }
        return count;
    }

    public NotifyAdapter(Context cx, List<CMNotifyBean> notifications) {
        this.context = cx;
        inflater = LayoutInflater.from(cx);
        this.notifications = notifications;
        // The host's notification configuration is handed to every notification row at bind time.
        config = NotificationCenter.getInstance().getHost().getNotificationHost();
        notifyHelper = ImageLoader.getInstance();
        rebuildItems();
    }

    public void setNotifications(List<CMNotifyBean> notifications) {
        synchronized (lock) {
            this.notifications = notifications;
            rebuildItems();
        }
    }

    public void markAllRead() {
        if (notifications == null || notifications.size() == 0) {
            return;
        }

        synchronized (lock) {
            for (CMNotifyBean n : notifications) {
                // Priority 1 marks a notification as read; the whole list is then stored,
                // including ones that were already read.
                n.priority = 1;
            }
        }

        //把读过的消息进行存储
        NotifyStoreManager.getInstance().addNotifications(notifications);
    }

    //重新创建数据项
    private void rebuildItems() {
        //清除列表 & 分组
        items.clear();
        // Example: notifications from packages a, b, a give [header, group a, a1, a2, group b,
        // b1].
        groups.clear();
        //添加标题项
        items.add(new NotifyItem(100));

        // The header is added before this check, so even with no notifications the list has one
        // row.
        if (notifications == null || notifications.size() == 0) {
            return;
        }

        for (CMNotifyBean n : notifications) {
            //通知使用应用包名字
            String group = n.getPackageName();
            //存集合 -- 以包名进行分组
            if (groups.containsKey(group)) {
                List<CMNotifyBean> list = groups.get(group);
                // A notification equal to one already in its package group is skipped, so
                // duplicates in the input show once.
                if (!list.contains(n)) {
                    list.add(n);
                }
            }
            //添加
            else {
                List<CMNotifyBean> list = new ArrayList<CMNotifyBean>();
                list.add(n);
                groups.put(group, list);
            }
        }
        //构建一个列表显示的数据
        for (String key : groups.keySet()) {
            NotifyItem item = new NotifyItem(1);
            item.groupKey = key;
            items.add(item);
            //每个分类下的通知消息
            List<CMNotifyBean> l = groups.get(key);
            for (CMNotifyBean n : l) {
                NotifyItem newItem = new NotifyItem(2);
                newItem.notification = n;
                items.add(newItem);
            }
        }
    }

    /**
     * Returns null for any position outside the list.
     */
    public NotifyItem getItemAt(int pos) {
        if (pos < 0 || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }

    /**
     * Expects a notification row, since it reads item.notification; the store entry is removed
     * first, then the row. groups and notifications are not changed here, so getGroupCount still
     * counts that package.
     */
    public void removeItemAt(int pos) {
        if (pos >= items.size()) {
            return;
        }

        NotifyItem item = items.get(pos);
        String packageName = item.notification.getPackageName();

        //从持久化存储中删除
        NotifyStoreManager.getInstance().removeNotification(item.notification);

        synchronized (lock) {
            items.remove(pos);
        }
        // Called with the same position so RecyclerView can animate just that row.
        notifyItemRemoved(pos);
        //回调
        if (listener != null) {
            listener.onItemRemoved(packageName);
        }
    }

    /**
     * This also removes the header row; groups and notifications keep their contents until the
     * next rebuild.
     */
    public void clearItems() {
        synchronized (lock) {
            items.clear();
        }
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The cases match the type values rebuildItems assigns; any other value leaves the holder
        // null.
        switch (viewType) {
            //头部
            case 100: {
                holder = HeaderViewHolder.create(inflater, parent);
                break;
            }
            //分类标题
            case 1: {
                holder = CategoryViewHolder.create(inflater, parent);
                break;
            }
            //通知
            case 2: {
                holder = NotifyViewHolder.create(inflater, parent);
                break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotifyItem item = items.get(position);
        if (item == null) {
            return;
        }

        switch (item.type) {
            case 100: {
                ((HeaderViewHolder) holder).bind();
                break;
            }
            case 1: {
                ((CategoryViewHolder) holder).bind(item);
                break;
            }
            case 2: {
                NotifyViewHolder h = (NotifyViewHolder) holder;
                h.bind(item, notifyHelper, config);
                // 点击事件
                h.itemView.setOnClickListener(new NotifyClickListener(this, item));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type value is used directly as the RecyclerView view type.
        return items.get(position).type;
    }

    /**
     * One display row: type 100 is the header, type 1 a group row with groupKey set, and type 2 a
     * notification row with notification set.
     */
    public class NotifyItem {
        public int type;
        //分组
        public String groupKey;
        //通知
        public CMNotifyBean notification;

        public NotifyItem(int type) {
            this.type = type;
        }
    }

}
