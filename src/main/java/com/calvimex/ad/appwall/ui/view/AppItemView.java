/*
 * Shows one app ad as a list row: an icon, name, description, a five-star rating and a
 * call-to-action button, inflated from a layout looked up by resource name. setAd fills the views,
 * loads the icon asynchronously, and wires both the row and the button to one Downloader, which it
 * keeps and reuses while the placement id stays the same. Clicks hand the ad to that Downloader
 * and send a stats report carrying the row position and ad type saved by setAd. setClickable and
 * cancelClick pass through to the Downloader, and recycle releases it and drops the context, so
 * recycle should be the last call on a row.
 */
package com.calvimex.ad.appwall.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvimex.ad.appwall.api.AppwallConfig;
import com.calvimex.ad.common.image.ImageCallback;
import com.calvimex.ad.common.image.ImageLoader;
import com.calvimex.ad.common.ui.AppRatingView;
import com.calvimex.api.AdListener;
import com.calvimex.common.core.SdkManager;
import com.calvimex.common.download.Downloader;
import com.calvimex.common.entity.AppAd;
import com.calvimex.common.utils.ResUtils;
import com.calvimex.common.util.report.StatsReporter;

/**
 * List接口 每一个item的View item的布局格式是一定的 
 * 每个item单独弄个view来进行广告填充
 */
public class AppItemView extends RelativeLayout {
    private AppRatingView ratingView;
    private TextView titleView;
    private TextView descView;
    private Button downloadButton;
    /**
     * Placement of the current Downloader; setAd compares it with the incoming placement to decide
     * whether the Downloader must be rebuilt.
     */
    private String placementId;

    ImageView icon;
    Downloader downloader;
    Context context;
    /**
     * Set by setAd and read only when a click is reported, where it is sent as position + 1.
     */
    int position;
    int adType;

    public AppItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AppItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * 初始化，挂接布局
     */
    private void initViews() {
        // Layout, ids and drawable are resolved by name at runtime; any failure here is only
        // printed, leaving the row without its layout or some of its view references.
        try {
            int layoutId = ResUtils.getResId(context, "calvimex_appwall_app_item", "layout");
            LayoutInflater.from(getContext()).inflate(layoutId, this);

            icon = (ImageView) findViewById(ResUtils.getResId(context, "calvimex_appwall_ivIcon", "id"));
            downloadButton = (Button) findViewById(ResUtils.getResId(context, "calvimex_appwall_btnDownload", "id"));
            titleView = (TextView) findViewById(ResUtils.getResId(context, "calvimex_appwall_tvAppName", "id"));
            descView = (TextView) findViewById(ResUtils.getResId(context, "calvimex_appwall_tvAppDesc", "id"));
            ratingView = (AppRatingView) findViewById(ResUtils.getResId(context, "calvimex_appwall_ratingView", "id"));
            // Five stars are drawn, and setAd passes the ad's rating cast to int, so a rating of
            // 4.7 shows as 4.
            ratingView.setStarNum(5);
            
            setBackgroundResource(ResUtils.getResId(context, "calvimex_appwall_item_selector", "drawable"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 为内部View设置广告数据
     * 
     * @param ad
     *            填充的广告数据
     * @param listener 所有内部控件都用一个监听
     * @param position 广告在List中的位置，用户统计的计算
     * @param adType 广告类型，用于统计
     */
    public void setAd(AppAd ad, String placementId, AdListener listener, AppwallConfig config, int position,
            int adType) {
        // A null ad or an empty placement id returns at once, so the row keeps whatever it showed
        // before.
        if (ad == null || TextUtils.isEmpty(placementId))
            return;
        try {
            // The adapter recycles rows, so the Downloader survives rebinding; it is rebuilt only
            // on first use or when the placement changes, and only a new one gets the listener, so
            // a later call with the same placement keeps the old listener.
            if (downloader == null || !placementId.equals(this.placementId)) {
                downloader = new Downloader(SdkManager.getInstance().getContext().getApplicationContext(), placementId);
                downloader.setListener(listener);
            }
            this.placementId = placementId;

            // 设置广告数据
            titleView.setText(ad.getTitle());
            descView.setText(ad.getBody());
            ratingView.setRating((int) ad.getRating());
            // A custom colour is used only when the config names a positive colour resource; it
            // becomes a fill with a 12dp corner radius, otherwise the layout's own button
            // background stays.
            if (config != null && config.getButtonColorResId() > 0) {
                int radius = ResUtils.dip2px(context, 12.0F);
                GradientDrawable g = new GradientDrawable();
                g.setColor(context.getResources().getColor(config.getButtonColorResId()));
                g.setCornerRadius(radius);
                downloadButton.setBackgroundDrawable(g);
            }
            downloadButton.setText(ad.getCta());
            loadIcon(ad);
            bindClickListeners(ad);
            // Stored after the listeners are bound, but the listeners read these fields only at
            // click time, so they report the values set here.
            this.position = position;
            this.adType = adType;
        } catch (Exception e) {
        }
    }

    /**
     * 加载icon图标
     */
    private void loadIcon(final AppAd ad) {
        // The tag records which URL this row currently wants; since the ImageView may be rebound
        // to another ad before a load finishes, the callback compares the tag with the loaded URL.
        icon.setTag(ad.getIconUrl());
        // Clears the previous ad's image and shows the placeholder colour until the load returns.
        icon.setImageDrawable(null);
        // 默认icon背景色
        icon.setBackgroundColor(context.getResources().getColor(ResUtils.getResId(context, "calvimex_appwall_icon_bg", "color")));
        ImageLoader.getInstance(context).loadImage(ad.getIconUrl(), new ImageCallback() {

            @Override
            public void onSuccessLoad(Bitmap mBitmap, String url) {
                try {
                    // A bitmap is applied only if its URL is still the one in the tag; a null or
                    // recycled bitmap leaves the placeholder colour instead.
                    if (((String) icon.getTag()).equals(url)) {
                        if (mBitmap != null && !mBitmap.isRecycled()) {
                            icon.setImageBitmap(mBitmap);
                        } else {
                            icon.setBackgroundColor(context.getResources().getColor(
                                    ResUtils.getResId(context, "calvimex_appwall_icon_bg", "color")));
                        }
                    }
                    // 把底层背景色清成透明的
                    icon.setBackgroundColor(context.getResources().getColor(
                            ResUtils.getResId(context, "calvimex_appwall_transparent", "color")));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailedLoad(String imageUrl, String errorMsg) {
            }
        });
    }

    /**
     * 为整个View及内部的Button按钮都设置监听
     */
    private void bindClickListeners(final AppAd ad) {
        // With no Downloader, no listeners are set, so listeners from an earlier binding stay in
        // place.
        if(downloader == null) {
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloader.handleClick(ad);
                // Reports event 1004605 with type and position shifted to 1-based; for adType 0 at
                // position 2 the query ends in type=1&extra=3.
                StatsReporter.report(1004605, "pkg=" + ad.getPackageName() + "&campaign_id=" + ad.getId() + "&type="
                        + String.valueOf(adType + 1) + "&extra=" + String.valueOf(position + 1));// 广告点击
            }
        });

        // The button repeats the row's handling, so a tap on either one triggers the same
        // Downloader call and the same report.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                downloader.handleClick(ad);
                StatsReporter.report(1004605, "pkg=" + ad.getPackageName() + "&campaign_id=" + ad.getId() + "&type="
                        + String.valueOf(adType + 1) + "&extra=" + String.valueOf(position + 1));// 广告点击
            }
        });
    }

    @Override
    public void setClickable(boolean clickable) {
        // The Downloader exists only after a successful setAd, hence the guard; the button and the
        // row itself are updated either way.
        if (downloader != null) {
            downloader.setClickable(clickable);
        }
        downloadButton.setClickable(clickable);
        super.setClickable(clickable);
    }

    /**
     * 取消正在进行的广告点击操作
     */
    public void cancelClick() {
        if(downloader != null){
        downloader.cancelClick();
        }
    }
    
    /**
     * 回收资源
     */
    public void recycle() {
        // Releases the Downloader and clears the context reference; the row should not be bound
        // again after this.
        if (downloader != null) {
            downloader.release();
            downloader = null;
        }
        context = null;
    }
}
