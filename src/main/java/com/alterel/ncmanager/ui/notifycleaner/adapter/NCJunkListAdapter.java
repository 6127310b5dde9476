/*
 * Holds the junk notification list, with an optional guide entry at its head. An entry's status
 * doubles as its view type: 0 for notifications built by toNotifyItem, 1 for a guide. buildItems
 * turns beans into entries for setItems, putting the guide first when it is enabled. addItem
 * inserts new entries just below a listed guide, and the remove methods turn the guide flag off
 * once the guide goes. setItems with clear empties the ImageLoader cache, and addItem evicts the
 * new entry's images from it.
 */
package com.alterel.ncmanager.ui.notifycleaner.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationHost;
import com.alterel.entity.CMNotifyBean;
import com.alterel.entity.ItemInfo;
import com.alterel.entity.NotifyEntry;
import com.alterel.ncmanager.R;
import com.alterel.ncmanager.data.link.NotifyLinkUtil;
import com.alterel.ncmanager.ui.base.listener.ItemActionListener;
import com.alterel.ncmanager.ui.base.adapter.AbsNCAdapter;
import com.alterel.ncmanager.ui.base.adapter.AdapterViewHolder;
import com.alterel.ncmanager.ui.notifycleaner.view.swipe.SwipeTouchHelper;
import com.alterel.ncmanager.ui.notifysettings.IconLoader;
import com.alterel.ncmanager.util.AppUtils;
import com.alterel.ncmanager.util.ImageLoader;
import com.alterel.ncmanager.util.TimeUtils;
import com.alterel.ncmanager.widget.bitmaploader.BitmapLoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class NCJunkListAdapter extends AbsNCAdapter<NotifyEntry> {
    private SwipeTouchHelper swipeHelper;
    /**
     * When false, buildItems leaves the guide out and getRealCount counts every row.
     */
    private boolean guideEnabled;
    /**
     * Last guide received through updateGuideItem; it is kept even while guideEnabled is false.
     */
    private NotifyEntry guideItem;
    private ItemActionListener onItemClickListener;
    private OnGetViewListener onGetViewListener;


    private NotificationHost junkHelper;
    private ImageLoader cacheManager;

    public interface OnGetViewListener {
        /**
         * Called from bindViewHolder with the position of each junk or guide row being bound.
         */
        void onItemBound(int position);
    }

    public void setOnGetViewListener(OnGetViewListener listener) {
        onGetViewListener = listener;
    }

    /**
     * The first non-null guide is stored. After that, a new one replaces it only when its status
     * differs, so a guide with the same status but other content is ignored. A null guide is
     * ignored.
     */
    public void updateGuideItem(NotifyEntry guideItem) {
        if (guideItem != null) {
            if (this.guideItem == null) this.guideItem = guideItem;
            if (this.guideItem.status != guideItem.status) {
                this.guideItem = guideItem;
            }
        }
    }

    public NCJunkListAdapter(Context context) {
        super(context);
        junkHelper = NotificationCenter.getInstance().getHost().getNotificationHost();
        swipeHelper = new SwipeTouchHelper(context);
        cacheManager = ImageLoader.getInstance();
    }

    public void setGuideEnabled(boolean guideEnabled) {
        this.guideEnabled = guideEnabled;
    }

    /**
     * With clear, cached images are dropped along with the old entries; without it, the new
     * entries are appended after the existing ones.
     */
    public void setItems(List<NotifyEntry> items, boolean clear) {
        if (clear) {
            this.items.clear();
            clearCache();
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void addItem(NotifyEntry item) {
        if (item != null) {
            // Evicts any cached image under the entry's key and tag so the new row does not reuse
            // them.
            cacheManager.removeFromCache(item.key);
            cacheManager.removeFromCache(item.tag);
        }

        // 引导项在列表中时插在它之后
        if (guideItem != null && items.contains(guideItem)) {
            // contains relies on NotifyEntry equality. Index 1 assumes the guide sits at index 0,
            // where buildItems places it.
            super.insertItem(item, 1);
        } else {
            super.insertItem(item, 0);
        }
    }

    @Override
    public boolean isSameItem(NotifyEntry lh, NotifyEntry rh) {
        // Notifications are compared with equals; a missing entry, or a missing left-hand
        // notification, counts as different.
        if (lh == null || rh == null || lh.notification == null) {
            return false;
        }
        return lh.notification.equals(rh.notification);
    }

    /**
     * notifyDataSetChanged runs even when the entry was not in the list. Removing the guide while
     * it is enabled clears guideEnabled, so later buildItems and getRealCount calls stop counting
     * it.
     */
    public void removeItem(NotifyEntry item) {
        if (item != null && items.contains(item)) {
            items.remove(item);
            if (this.guideEnabled && item.isSameAs(guideItem)) {
                this.guideEnabled = false;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void removeItem(int index) {
        // When getItem gives null, nothing is removed but the list still refreshes.
        NotifyEntry item = getItem(index);

        if (item != null) {
            items.remove(index);
            NotifyEntry entry = item;
            if (this.guideEnabled && entry.isSameAs(guideItem)) {
                this.guideEnabled = false;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns a new list and leaves the adapter's own items untouched. The input is copied while
     * holding its monitor, so writers synchronizing on the same list cannot change it mid-copy. A
     * null list yields only the guide, if any. Example: with needGuide true, the guide enabled and
     * beans [a, null, b], the result is [guide, entry(a), entry(b)].
     */
    public List<NotifyEntry> buildItems(boolean needGuide, List<CMNotifyBean> items) {
        final List<CMNotifyBean> systemList = new ArrayList<>();
        if (items != null) {
            synchronized (items) {
                systemList.addAll(items);
            }
        }

        final List<NotifyEntry> entryList = new ArrayList<NotifyEntry>();

        if (needGuide && hasGuideItem()) {
            entryList.add(guideItem);
        }

        for (CMNotifyBean item : systemList) {
            if (item == null) continue;

            NotifyEntry e = toNotifyItem(item);
            entryList.add(e);

        }

        return entryList;
    }

    /**
     * Builds a status-0 entry whose link data is parsed from subText; String.valueOf turns a null
     * subText into "null". The path is the breaking-news string, the news category, or the app
     * label for the package when the notification's key field is non-empty. In any other case the
     * path keeps its NotifyEntry default.
     */
    public NotifyEntry toNotifyItem(CMNotifyBean item){
        NotifyEntry e = new NotifyEntry();
        e.notification = item;
        // 类型 0 为普通通知项
        e.status = 0;
        e.key = item.getKey();

        e.fileInfo = NotifyLinkUtil.parse((String.valueOf(item.subText)));
        if (NotifyLinkUtil.isBreakingNews(e.fileInfo)) {
            e.path = getContext().getString(R.string.nc_digest_breaking_news);
        } else if (NotifyLinkUtil.isCategoryNews(e.fileInfo)) {
            e.path = e.fileInfo.getCategory();
        } else if(!TextUtils.isEmpty(item.key)) {
            e.path = AppUtils.getAppLabel(getContext(), item.packageName.toString());
        }
        return e;
    }

    /**
     * Guide entries carry ItemInfo instead of a notification. type becomes the status and so the
     * view type, and createViewHolder gives a guide row only for 1.
     */
    public NotifyEntry createGuideItem(ItemInfo info, int type) {
        NotifyEntry e = new NotifyEntry();
        e.info = info;
        e.status = type;
        return e;
    }

    private boolean hasGuideItem() {
        return this.guideEnabled && guideItem != null;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // Status is returned directly as the view type, so it must be 0 or 1 to stay below
        // getViewTypeCount, as Android adapters require.
        NotifyEntry e = (NotifyEntry) getItems().get(position);
        int type = e.status;
        return type;
    }

    @Override
    public AdapterViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // 类型 1 为引导项
        if (viewType == 1) {
            View itemView = getInflater().inflate(R.layout.notification_blacklist_content_guide_item, parent, false);
            return new ContentGuideViewHolder(itemView);
        } else {
            View itemView = getInflater().inflate(R.layout.ncmanager_blacklist_item_light_theme_junk, parent, false);
            return new JunkViewHolder(itemView);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected int getTagKey(int index) {
        // Keeps a separate tag id for index 1 and one for every other index, the same split
        // createViewHolder makes on view type 1.
        if (index == 1) {
            return R.id.ncmanager_item_guide_junk;
        }
        return R.id.ncmanager_item_normal_junk;
    }

    @Override
    public void bindViewHolder(View itemView, AdapterViewHolder holer, int i) {
        // Guide rows fall to the GuideViewHolder branch below, since ContentGuideViewHolder
        // extends it.
        if (holer instanceof JunkViewHolder) {
            NotifyEntry e = getItem(i);
            if (e == null) return;

            if (onGetViewListener != null) {
                // Fires once the entry is non-null, even if its notification is missing and the
                // row then goes unbound.
                onGetViewListener.onItemBound(i);
            }
            JunkViewHolder viewHolder = (JunkViewHolder) holer;

            final CMNotifyBean item = e.notification;
            if (item == null) {
                return;
            }
            // Time formatting uses NotificationCenter's context, while the category drawable uses
            // the adapter's.
            final Context context = NotificationCenter.getInstance().getContext();
            viewHolder.timeView.setText(TimeUtils.formatTime(item.time, context));
            // Breaking and category news get fixed drawables; every other entry loads the app icon
            // for its package.
            if (NotifyLinkUtil.isBreakingNews(e.fileInfo)) {
                viewHolder.iconView.setImageResource(R.drawable.nc_digest_news);
            } else if (NotifyLinkUtil.isCategoryNews(e.fileInfo)) {
                viewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.notification_digest_logo_guide_blue));
            } else {
                IconLoader.getInstance().loadIcon(viewHolder.iconView, String.valueOf(item.packageName));
            }

            // A title that is empty or reads "null" in any case is replaced by the description,
            // and the description line is hidden. Example: title "null" with description "2 new"
            // shows "2 new" as the title only.
            if (TextUtils.isEmpty(item.title) || String.valueOf(item.title).equalsIgnoreCase("null")) {
                viewHolder.titleView.setText(item.description);
                viewHolder.descView.setText(null);
                viewHolder.descView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setText(item.title);
                // The same empty or "null" check hides the description line when the title is
                // usable.
                if (TextUtils.isEmpty(item.description) || String.valueOf(item.description).equalsIgnoreCase("null")) {
                    viewHolder.descView.setVisibility(View.GONE);
                } else {
                    viewHolder.descView.setVisibility(View.VISIBLE);
                    viewHolder.descView.setText(item.description);
                }
            }

            if (viewHolder.dividerView != null) {
                // As in the digest list, only the last row hides its divider.
                viewHolder.dividerView.setVisibility((i < (getCount() - 1)) ? View.VISIBLE : View.INVISIBLE);
            }

            swipeHelper.onClick(viewHolder.frontView, e, i, onItemClickListener);

        } else if (holer instanceof GuideViewHolder) {
            if (onGetViewListener != null) {
                // The guide branch also reports onItemBound before checking its entry.
                onGetViewListener.onItemBound(i);
            }
            GuideViewHolder viewHolder = (GuideViewHolder) holer;

            NotifyEntry e = getItem(i);
            if (e == null || e.info == null) {
                return;
            }
            ItemInfo guideItem = e.info;

            viewHolder.titleView.setText(guideItem.name);
            viewHolder.imgTitleView.setText(guideItem.count);
            // Guide rows show the time of binding, not a stored time.
            viewHolder.timeView.setText(TimeUtils.formatTime(System.currentTimeMillis(), getContext()));

            // The subtitle shows only when the guide has a path.
            if (!TextUtils.isEmpty(guideItem.path)) {
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
                viewHolder.subtitleView.setText(guideItem.path);
            } else {
                viewHolder.subtitleView.setVisibility(View.GONE);
            }

            if (viewHolder.dividerView != null) {
                viewHolder.dividerView.setVisibility((i < (getCount() - 1)) ? View.VISIBLE : View.INVISIBLE);
            }
            // Guide rows use the same click listener as notification rows.
            swipeHelper.onClick(viewHolder.frontView, e, i, onItemClickListener);
        }
    }

    public void setOnItemClickListener(ItemActionListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Views of a normal junk row, found by id in initViews; dividerView may be null if the layout
     * lacks it.
     */
    public static class JunkViewHolder extends AdapterViewHolder {

        View frontView;

        TextView timeView;

        TextView titleView;

        TextView appNameView;

        TextView descView;

        ImageView iconView;

        BitmapLoaderImageView loaderImageView;

        ImageView bigImageView;

        View dividerView;

        public JunkViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            frontView = itemView.findViewById(R.id.front);
            timeView = (TextView) itemView.findViewById(R.id.notification_clean_layout_item_time);
            iconView = (ImageView) itemView.findViewById(R.id.notification_clean_layout_item_img);
            titleView = (TextView) itemView.findViewById(R.id.notification_clean_layout_item_title);
            appNameView = (TextView) itemView.findViewById(R.id.tv_app_name);
            descView = (TextView) itemView.findViewById(R.id.notification_clean_layout_item_des);
            dividerView = itemView.findViewById(R.id.v_spilt_line);

            bigImageView = (ImageView) itemView.findViewById(R.id.notification_clean_big_style_image);
            loaderImageView = (BitmapLoaderImageView) itemView.findViewById(R.id.bitmap_loader_image);
        }
    }

    /**
     * Views of a guide row, filled by the guide branch of bindViewHolder.
     */
    public static class GuideViewHolder extends AdapterViewHolder {

        public GuideViewHolder(View itemView) {
            super(itemView);
        }

        View frontView;

        TextView timeView;

        TextView titleView;

        TextView subtitleView;

        TextView imgTitleView;

        ImageView contentImageView;

        ImageView avatarView;

        View dividerView;

        @Override
        protected void initViews(View itemView) {
            frontView = itemView.findViewById(R.id.front);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_nc_guide_avatar);
            timeView = (TextView) itemView.findViewById(R.id.tv_nc_guide_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_nc_guide_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_nc_guide_subtitle);
            contentImageView= (ImageView) itemView.findViewById(R.id.iv_nc_guide_content);
            imgTitleView = (TextView)itemView.findViewById(R.id.tv_guide_img_title);
            dividerView = itemView.findViewById(R.id.v_spilt_line);
        }
    }

    /**
     * Created for view type 1; it adds nothing to GuideViewHolder.
     */
    public static class ContentGuideViewHolder extends GuideViewHolder {
        public ContentGuideViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Does nothing while the cache manager is unset; setItems calls it when clearing.
     */
    public void clearCache() {
        if (cacheManager != null) {
            cacheManager.clearCache();
        }
    }

    /**
     * Returns the number of notification rows: one less than getCount while a guide is enabled and
     * set. Example: a guide plus 4 notifications gives 5 rows and a real count of 4. The result
     * depends on the flag, not on finding the guide in the list.
     */
    public int getRealCount() {
        int decreased = 0;
        if (hasGuideItem()) {
            decreased += 1;
        }
        return getCount() - decreased;
    }

    /**
     * Scans from the end and returns the last entry that has a notification, skipping entries
     * without one; an empty list gives null.
     */
    public CMNotifyBean findLastNotify() {
        int count = items.size();
        for (int i = count - 1; i >= 0; i--) {
            NotifyEntry entry = items.get(i);
            CMNotifyBean item = entry.notification;
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
