/*
 * Binds notification entries into digest rows. bindViewHolder takes each entry through icon,
 * network icon, large image or video, preview image and text binding, in that order. It then hands
 * the front view to a SwipeTouchHelper for show and click dispatch. Each binding step sets the
 * views it touches in every one of its branches, so a rebound row does not keep another entry's
 * state in those views. Clicks are split between DigestItemClickListener on the large image and
 * DigestToggleClickListener on the preview image, and both report to itemClickListener.
 */
package com.alterel.ncmanager.ui.notifycleaner.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.config.NotificationHost;
import com.alterel.entity.CMNotifyBean;
import com.alterel.entity.NotifyEntry;
import com.alterel.ncmanager.R;
import com.alterel.ncmanager.core.data.NotifyDataManager;
import com.alterel.ncmanager.data.link.NotifyLinkUtil;
import com.alterel.ncmanager.ui.base.listener.ItemActionListener;
import com.alterel.ncmanager.ui.base.listener.ItemEventListener;
import com.alterel.ncmanager.ui.base.adapter.AbsNCAdapter;
import com.alterel.ncmanager.ui.base.adapter.AdapterViewHolder;
import com.alterel.ncmanager.ui.notifycleaner.state.YouTubeNotifyUtils;
import com.alterel.ncmanager.ui.notifycleaner.view.swipe.SwipeTouchHelper;
import com.alterel.ncmanager.ui.notifysettings.IconLoader;
import com.alterel.ncmanager.util.ImageLoader;
import com.alterel.ncmanager.util.ImageViewUtils;
import com.alterel.ncmanager.util.StringUtils;
import com.alterel.ncmanager.util.TimeUtils;
import com.alterel.ncmanager.widget.bitmaploader.BitmapLoaderImageView;

public class NCDigestListAdapter extends AbsNCAdapter<NotifyEntry> {

    /**
     * Row width in pixels; bindVideo scales a large bitmap's box height from it.
     */
    private int itemWidth;

    /**
     * Fixed box height used for entries with a long video id.
     */
    private int videoHeight;

    private NotificationHost itemHelper;
    private ImageLoader playbackHelper;
    private SwipeTouchHelper swipeHelper;
    private ItemEventListener<NotifyEntry> itemShowListener;
    /**
     * Package-private so DigestToggleClickListener can read it when a click happens.
     */
    ItemActionListener<NotifyEntry> itemClickListener;

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public AdapterViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        // The same layout serves every view type; attachToRoot is false because the list adds the
        // row itself.
        View itemView = getInflater().inflate(R.layout.ncmanager_blacklist_item_light_theme, viewGroup, false);
        return new DigestViewHolder(itemView);
    }

    /**
     * Replaces the container's layout params with full-width, fixed-height LinearLayout params.
     * Top, right and bottom margins come from dimension resources, and the left margin stays 0.
     */
    private void applyLargeBitmapParams(View container, int height) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.nc_large_bitmap_margin_top);
        layoutParams.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.nc_large_bitmap_margin_right);
        layoutParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.nc_large_bitmap_margin_bottom);
        container.setLayoutParams(layoutParams);
    }

    /**
     * Picks the small icon from the entry's link type. News without an icon URL, and breaking
     * news, get the news drawable. News with an icon URL hides this view, which is the same case
     * in which bindSourceName shows the network icon. Category news gets the blue logo, and all
     * other entries are just made visible. The package icon load below runs in every case after
     * that choice.
     */
    private void bindIcon(View itemView, NotifyEntry e, DigestViewHolder viewHolder, CMNotifyBean item) {
        if (NotifyLinkUtil.isNews(e.fileInfo)) {
            if (TextUtils.isEmpty(NotifyLinkUtil.getIconUrl(e.fileInfo))) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setImageResource(R.drawable.nc_digest_news);
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
            }
        } else if (NotifyLinkUtil.isBreakingNews(e.fileInfo)) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(R.drawable.nc_digest_news);
        } else if (NotifyLinkUtil.isCategoryNews(e.fileInfo)) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.notification_digest_logo_guide_blue));
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
        }

        IconLoader.getInstance().loadIcon(viewHolder.iconView, String.valueOf(item.packageName));
    }

    private void bindSourceName(NotifyEntry e, DigestViewHolder viewHolder) {
        String url = NotifyLinkUtil.getIconUrl(e.fileInfo);
        // The network icon is visible only for news carrying an icon URL.
        if ((NotifyLinkUtil.isNews(e.fileInfo)) && !TextUtils.isEmpty(url)) {
            viewHolder.netIconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.netIconView.setVisibility(View.GONE);
        }
        // Called even with an empty URL, so the view always gets the current entry's value rather
        // than keeping a recycled one.
        viewHolder.netIconView.load(url);
    }

    private void bindVideo(View itemView, NotifyEntry e, DigestViewHolder viewHolder, CMNotifyBean item) {
        // Passed to displayImageInGroup below; it is true only in the long-video branch.
        boolean isVideo = false;

        // Long-video entries get videoHeight, a play overlay and a solid background colour. The
        // zoom overlay is cleared so the two overlays never show together.
        if (YouTubeNotifyUtils.hasLongVideoId(item)) {
            viewHolder.bigImageBox.setVisibility(View.VISIBLE);
            applyLargeBitmapParams(viewHolder.bigImageBox, videoHeight);
            ImageViewUtils.setImageResourceAndShow(viewHolder.bigIconView, R.drawable.nc_btn_item_play);
            ImageViewUtils.clearImage(viewHolder.bigZoomView);
            ImageViewUtils.setImageColor(viewHolder.bigImageView, getContext().getResources().getColor(R.color.nc_video_bg));
            isVideo = true;
        } else {
            // Large bitmap: the height is scaled from itemWidth and the bitmap's own width and
            // height, and the zoom overlay replaces the play overlay.
            boolean isLargeBitmap = NotifyDataManager.getInstance().isLargeBitmap(e.bitmapKey);
            if (isLargeBitmap) {
                viewHolder.bigImageBox.setVisibility(View.VISIBLE);
                int height = ImageViewUtils.scaleValue(itemWidth, item.iconWidth, item.iconHeight);
                applyLargeBitmapParams(viewHolder.bigImageBox, height);
                ImageViewUtils.setImageResourceAndShow(viewHolder.bigZoomView, R.drawable.notification_icon_zoomin);
                ImageViewUtils.clearImage(viewHolder.bigIconView);
            } else {
                // Neither case: the box is hidden and both overlays are cleared, so a recycled row
                // shows none.
                viewHolder.bigImageBox.setVisibility(View.GONE);
                ImageViewUtils.clearImage(viewHolder.bigZoomView);
                ImageViewUtils.clearImage(viewHolder.bigIconView);
            }
        }

        // Runs in all three cases, including the hidden one, with the entry tag as the image key.
        playbackHelper.displayImageInGroup(e.tag, itemView, viewHolder.bigImageBox, viewHolder.bigImageView, itemHelper, isVideo);
        // A new click listener is made on each bind with the current itemClickListener, so a
        // listener set later only applies once the row is bound again.
        bindItemClick(viewHolder.bigImageView, itemClickListener, e);
    }

    /**
     * Fills the small preview box. News of any of the three link types with a non-empty preview
     * URL takes precedence. Otherwise a short-video entry gets a thumbnail URL and a play overlay,
     * and only that case marks the click as a play action. In the remaining case the box is
     * hidden, but the possibly empty preview URL is still loaded.
     */
    private void bindPreview(NotifyEntry e, DigestViewHolder viewHolder, CMNotifyBean item) {
        String url = NotifyLinkUtil.getPreviewUrl(e.fileInfo);
        if (!TextUtils.isEmpty(url) && (NotifyLinkUtil.isBreakingNews(e.fileInfo) ||
                NotifyLinkUtil.isCategoryNews(e.fileInfo) ||
                NotifyLinkUtil.isNews(e.fileInfo))) {
            viewHolder.loaderBox.setVisibility(View.VISIBLE);
            ImageViewUtils.clearImage(viewHolder.loaderIconView);
            bindPlayClick(viewHolder.loaderImageView, false, e);
        } else if (YouTubeNotifyUtils.hasShortVideoId(item)) {
            viewHolder.loaderBox.setVisibility(View.VISIBLE);
            // The link-data URL is replaced by one built from the notification tag.
            url = YouTubeNotifyUtils.buildThumbnailUrl(item.tag);
            ImageViewUtils.setImageResourceAndShow(viewHolder.loaderIconView, R.drawable.nc_btn_item_play);
            bindPlayClick(viewHolder.loaderImageView, true, e);
        } else {
            viewHolder.loaderBox.setVisibility(View.GONE);
            ImageViewUtils.clearImage(viewHolder.loaderIconView);
            bindPlayClick(viewHolder.loaderImageView, false, e);
        }
        viewHolder.loaderImageView.load(url);
    }

    private void bindContent(NotifyEntry e, DigestViewHolder viewHolder, CMNotifyBean item, int position) {
        viewHolder.timeView.setText(TimeUtils.formatTime(item.time, getContext()));

        // No title: only the entry label is shown.
        if (StringUtils.isEmptyOrNull(item.title)) {
            viewHolder.titleView.setText(e.label);
        } else {

            // True when the title differs from e.path, which appnameView also shows. An equal
            // title is left out so the row does not show the same text in both views.
            boolean isRepeatPaths = !item.title.equals(e.path);

            // Example: title "Update", path "Mail", a non-empty description and label "Body" give
            // "Update. Body". With title "Mail" the result is "Body". With title "Mail" and an
            // empty description, the title view is left empty.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (isRepeatPaths) {
                builder.append(item.title);
            }
            // The label is added only when a description exists; the ". " separator is added only
            // when the title went in first.
            if (!StringUtils.isEmptyOrNull(item.description)) {
                if (isRepeatPaths) {
                    builder.append(". ");
                }
                builder.append(e.label);
            }
            viewHolder.titleView.setText(builder);
        }

        viewHolder.appNameView.setText(e.path);

        if (viewHolder.dividerView != null) {
            // The divider shows under every row but the last, and INVISIBLE keeps its space. With
            // 3 items, positions 0 and 1 show it and position 2 does not.
            viewHolder.dividerView.setVisibility((position < (getCount() - 1)) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void bindViewHolder(View itemView, AdapterViewHolder holer, int i) {
        // Rows whose holder is not a DigestViewHolder, or whose entry or notification is null, are
        // left without binding.
        if (holer instanceof DigestViewHolder) {
            DigestViewHolder viewHolder = (DigestViewHolder) holer;

            NotifyEntry e = getItem(i);
            if (e == null) return;

            CMNotifyBean item = e.notification;
            if (item == null) {
                return;
            }

            bindIcon(itemView, e, viewHolder, item);
            bindSourceName(e, viewHolder);
            bindVideo(itemView, e, viewHolder, item);
            bindPreview(e, viewHolder, item);
            bindContent(e, viewHolder, item, i);

            // Both swipe calls use the front view, the entry and the position. The show listener
            // goes to dispatchItemClick and the click listener to onClick.
            swipeHelper.dispatchItemClick(viewHolder.frontView, e, i, itemShowListener);
            swipeHelper.onClick(viewHolder.frontView, e, i, itemClickListener);

        }
    }

    private void bindItemClick(View itemView, final ItemActionListener<NotifyEntry> listener, final NotifyEntry e) {
        itemView.setOnClickListener(new DigestItemClickListener(this, e, listener));
    }

    private void bindPlayClick(View itemView, final boolean isPlayAction, final NotifyEntry e) {
        itemView.setOnClickListener(new DigestToggleClickListener(this, isPlayAction, e));
    }

    public void setOnItemClickListener(ItemActionListener<NotifyEntry> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemShowListener(ItemEventListener<NotifyEntry> itemShowListener) {
        this.itemShowListener = itemShowListener;
    }

    @Override
    public boolean isSameItem(NotifyEntry lh, NotifyEntry rh) {
        // Delegates to NotifyEntry.isSameAs; a null left-hand entry is never the same as anything.
        return lh != null && lh.isSameAs(rh);
    }

    /**
     * Protected, so instances come from this package or from subclasses; the swipe helper is bound
     * to the given context.
     */
    protected NCDigestListAdapter(Context context) {
        super(context);
        swipeHelper = new SwipeTouchHelper(context);
        playbackHelper = ImageLoader.getInstance();
    }

    /**
     * Caches a digest row's child views, found by id in initViews. The big-style views make up the
     * large image box and the bitmap-loader views make up the preview box.
     */
    public static class DigestViewHolder extends AdapterViewHolder {

        View frontView;

        TextView timeView;

        TextView titleView;

        TextView appNameView;

        TextView descView;

        ImageView iconView;

        BitmapLoaderImageView netIconView;


        ViewGroup bigImageBox;

        ImageView bigImageView;

        ImageView bigIconView;

        ImageView bigZoomView;

        ViewGroup loaderBox;

        BitmapLoaderImageView loaderImageView;

        ImageView loaderIconView;

        View dividerView;

        public DigestViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            frontView = itemView.findViewById(R.id.front);
            timeView = (TextView) itemView.findViewById(R.id.notification_clean_layout_item_time);
            iconView = (ImageView) itemView.findViewById(R.id.notification_clean_layout_item_img);
            netIconView = (BitmapLoaderImageView) itemView.findViewById(R.id.notification_clean_layout_item_net_icon);
            titleView = (TextView) itemView.findViewById(R.id.notification_clean_layout_item_title);
            appNameView = (TextView) itemView.findViewById(R.id.tv_app_name);
            descView = (TextView) itemView.findViewById(R.id.notification_clean_layout_item_des);
            // findViewById gives null when the layout lacks this id; bindContent checks for that
            // before use.
            dividerView = itemView.findViewById(R.id.v_spilt_line);

            bigImageView = (ImageView) itemView.findViewById(R.id.notification_clean_big_style_image);
            bigImageBox = (ViewGroup) itemView.findViewById(R.id.notification_clean_big_style_box);
            bigIconView = (ImageView) itemView.findViewById(R.id.notification_clean_big_style_icon);
            bigZoomView = (ImageView) itemView.findViewById(R.id.notification_clean_big_style_zoom);

            loaderImageView = (BitmapLoaderImageView) itemView.findViewById(R.id.bitmap_loader_image);
            loaderBox = (ViewGroup) itemView.findViewById(R.id.bitmap_loader_box);
            loaderIconView = (ImageView) itemView.findViewById(R.id.bitmap_loader_icon);
        }
    }
}
