/*
 * Feeds a list of app ads into a ListView, mixing three row kinds: an optional banner built from
 * the first ad, up to two section titles, and one AppItemView per remaining ad. setData stores the
 * ads and turns on banner mode when the first ad has an image URL and the screen is portrait.
 * getItemViewType, getCount, getItem and createItemView each apply the same position-to-ad
 * mapping, which shifts ad indexes past the title rows, so a layout change must be made in all
 * four together. The placement, listener, config and ad type stored here are handed to every row
 * this adapter binds.
 */
package com.calvimex.ad.appwall.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvimex.ad.appwall.api.AppwallConfig;
import com.calvimex.api.AdListener;
import com.calvimex.common.entity.AppAd;
import com.calvimex.common.util.RtlUtils;
import com.calvimex.common.utils.ResUtils;

import java.util.List;

/**
 * List列表的Adapter，共有3种类型的View:
 * item, title_item, banner_item
 */
public class AppListAdapter extends BaseAdapter {

    // 共有三种类型的view
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 2;
    private Context context;
    /**
     * Shared with getItem and the row builders, which index into it trusting that positions stay
     * below getCount.
     */
    List<AppAd> ads = null;
    /**
     * Only setData sets this, and only ever to true.
     */
    private boolean isBannerMode = false;
    private String placementId;
    private AdListener listener;
    private AppwallConfig config;
    private int adType;
    
    public AppListAdapter(Context context, int adType) {
        this.context = context;
        this.adType = adType;
    }

    /**
     * 传入广告数据，根据广告数据及设备方向优化列表数据
     */
    public void setData(List<AppAd> ads, String placementId, AdListener listener, AppwallConfig config) {
        this.ads = ads;
        // Banner mode needs a non-empty list whose first ad has an image URL, and portrait
        // orientation at the moment setData is called.
        if (ads != null && ads.size() > 0 && !TextUtils.isEmpty(ads.get(0).getImageUrl())
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 如果有banner，则为bannerMode
            this.isBannerMode = true;
        }
        this.placementId = placementId;
        this.listener = listener;
        this.config = config;
    }

    /**
     * view 的 type 数量
     */
    @Override
    public int getViewTypeCount() {
        // Matches the three TYPE_ constants; ListView keeps a separate recycle pool for each type,
        // so convertView comes from rows of the same kind.
        return 3;
    }

    /**
     * 按position获取type
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // Banner mode puts the banner at 0 and titles at 1 and 5; otherwise titles sit at 0 and 4;
        // every other position is an ad row.
        if (isBannerMode) {
            if (position == 0) {
                type = TYPE_BANNER;
            } else if (position == 1 || position == 5) {
                type = TYPE_TITLE;
            }
        } else {
            if (position == 0 || position == 4) {
                type = TYPE_TITLE;
            }
        }
        return type;
    }

    @Override
    public int getCount() {
        if (ads == null || ads.size() == 0) {
            return 0;
        }
        if (isBannerMode) {
            // One extra row for the first title, plus a second title only when ads continue past
            // it; banner mode fits four ads (banner plus three) before that title. For example, 6
            // ads in banner mode give 8 rows, and 3 ads without a banner give 4 rows.
            return ads.size() > 4 ? ads.size() + 2 : ads.size() + 1;
        } else {
            return ads.size() > 3 ? ads.size() + 2 : ads.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // 得到view中每一项对应广告数据中的哪一项。Title不需要显示数据，所以对应的item为null
        Object ad = null;
        if (isBannerMode) {
            if (position == 0) {// 第一个为banner广告
                // The first ad is the banner, so ad rows start from index 1 and that ad is not
                // listed twice.
                ad = ads.get(position);
            } else if (position == 1) {
                // 第二个为Title类型
            } else if (position < 5) {// 第3-5个view为第2-4个数据
                // For example, in banner mode position 4 maps to ads[3] and position 6 to ads[4].
                ad = ads.get(position - 1);
            } else if (position == 5) {
                // 第6个为Title
            } else {// 第7、8...个view为第5、6...个数据
                ad = ads.get(position - 2);
            }
        } else {
            if (position == 0) {
                // 第一个为Title类型
            } else if (position < 4) {// 第2-4个view为第1-3个数据
                // Without a banner, positions 1-3 map to ads[0]-ads[2] and position 5 to ads[3];
                // title positions return null.
                ad = ads.get(position - 1);
            } else if (position == 4) {
                // 第5个为Title
            } else {// 第6、7...个view为第4、5...个数据
                ad = ads.get(position - 2);
            }
        }

        return ad;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Returns null when the adapter has no context.
        if (context == null) {
            return view;
        }

        int type = getItemViewType(position);
        switch (type) {
            case TYPE_BANNER:
                view = createBannerView(position, convertView, parent);
                break;
            case TYPE_TITLE:
                view = createTitleView(position, convertView, parent);
                break;
            case TYPE_ITEM:
                view = createItemView(position, convertView, parent);
                break;
        }

        return view;
    }

    /**
     * 创建Banner广告View，只有在bannerMode才会有此view
     */
    private View createBannerView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A recycled banner is rebound rather than replaced; the banner always shows ads[0] and
        // reports position 0.
        if (convertView != null && convertView instanceof AppBannerView) {
            AppBannerView bannerView = (AppBannerView) convertView;
            bannerView.setAd(ads.get(0), placementId, listener, config, 0, adType);
            view = bannerView;
        } else {
            AppBannerView bannerView = new AppBannerView(context);
            bannerView.setAd(ads.get(0), placementId, listener, config, 0, adType);
            view = bannerView;
        }
        return view;
    }

    /**
     * 创建Title的view
     */
    private View createTitleView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Title rows are built new on each call, whatever convertView holds.
        RelativeLayout rlParent = new RelativeLayout(context);
        TextView tvTitle = new TextView(context);
        tvTitle.setHeight((int) context.getResources().getDimension(
                ResUtils.getResId(context, "calvimex_appwall_list_title_height", "dimen")));
        // The 15dp padding goes on the side the text starts from, the right side in right-to-left
        // layouts.
        if (RtlUtils.isRtl()) {// 15dp的边距
            tvTitle.setPadding(0, 0, ResUtils.dip2px(context, 15.0F), 0);
        } else {
            tvTitle.setPadding(ResUtils.dip2px(context, 15.0F), 0, 0, 0);
        }
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setTextColor(context.getResources().getColor(ResUtils.getResId(context, "calvimex_appwall_title_color", "color")));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                ResUtils.getResId(context, "calvimex_appwall_list_title_size", "dimen")));
        // In either mode the first title uses the other-downloading string and the second the
        // guess-you-like string.
        if (isBannerMode) {
            if (position == 1) {
                tvTitle.setText(context.getText(ResUtils.getResId(context, "calvimex_appwall_other_downloading", "string")));
            } else {
                tvTitle.setText(context.getText(ResUtils.getResId(context, "calvimex_appwall_guess_you_like", "string")));
            }
        } else {
            if (position == 0) {
                tvTitle.setText(context.getText(ResUtils.getResId(context, "calvimex_appwall_other_downloading", "string")));
            } else {
                tvTitle.setText(context.getText(ResUtils.getResId(context, "calvimex_appwall_guess_you_like", "string")));
            }
        }
        rlParent.addView(tvTitle);

        // title下方有5dp的阴影背景
        View shadowView = new View(context);
        shadowView.setBackgroundResource(ResUtils.getResId(context, "calvimex_appwall_shadow", "drawable"));
        // A full-width strip 5dp tall carrying the shadow drawable.
        shadowView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResUtils
                .dip2px(context, 5.0F)));
        rlParent.addView(shadowView);
        view = rlParent;
        return view;
    }

    /**
     * 创建item的view ，每个item中为一个广告内容
     */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        // 计算item对应的广告数据
        int adPosition = -1;
        // Same offset as getItem: subtract one title row before the second title and two after it;
        // without a banner, position 6 gives adPosition 4.
        if (isBannerMode) {
            if (position < 5) {
                adPosition = position - 1;
            } else {
                adPosition = position - 2;
            }
        } else {
            if (position < 4) {
                adPosition = position - 1;
            } else {
                adPosition = position - 2;
            }
        }

        AppAd ad = ads.get(adPosition);

        View view = null;

        if (convertView != null && convertView instanceof AppItemView) {
            AppItemView itemView = (AppItemView) convertView;
            // adPosition is passed as the row position, so click reports count ads by their index
            // in the ad list, not by list row.
            itemView.setAd(ad, placementId, listener, config, adPosition, adType);
            view = itemView;
        } else {
            AppItemView itemView = new AppItemView(context);
            itemView.setAd(ad, placementId, listener, config, adPosition, adType);
            view = itemView;
        }

        return view;
    }
}
