/*
 * Shows one app ad as a card: an icon over a white background bitmap, the app name, a
 * call-to-action button and a banner image sized to the screen width. setAd binds an ad, creates
 * one AdManager on first use, and loads both images through the shared ImageLoader. Clicks on the
 * card or the button go to AdManager.handleClick along with a stats report. Image callbacks
 * compare the URL tagged on each view, so a late image for an earlier ad is not displayed. recycle
 * frees the bitmaps this view created and releases the AdManager.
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
import com.calvimex.ad.common.image.ImageLoadListener;
import com.calvimex.ad.common.image.ImageLoader;
import com.calvimex.api.AdEventListener;
import com.calvimex.common.core.SdkManager;
import com.calvimex.common.ads.AdManager;
import com.calvimex.common.entity.AppAd;
import com.calvimex.common.util.ScreenUtils;
import com.calvimex.common.util.UiUtils;
import com.calvimex.common.util.report.StatsReporter;

public class AppBannerView extends RelativeLayout{

    ImageView bannerView;
    private Button downloadButton;
    private TextView nameView;
    ImageView iconView,iconBgView;
    Bitmap iconBitmap,iconBgBitmap;
    AdManager adManager;
    Context context;

    private String placementId;

    public AppBannerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AppBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AppBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
    
    /**
     * type and position are stored by setAd and reported 1-based in click stats.
     */
    int type ;
    int position;

    /**
     * Inflates the item layout into this view and looks up children by resource name; on an
     * exception the stack trace is printed and the child fields stay null.
     */
    private void initViews() {
    	try {
    		int resId  = UiUtils.getResourceId(context, "calvimex_appwall_banner_item", "layout");
            LayoutInflater.from(getContext()).inflate(resId, this);

            iconView = (ImageView) findViewById(UiUtils.getResourceId(context, "calvimex_appwall_ivIcon", "id"));
            iconBgView = (ImageView) findViewById(UiUtils.getResourceId(context, "calvimex_appwall_ivIconBg", "id"));
            downloadButton = (Button) findViewById(UiUtils.getResourceId(context, "calvimex_appwall_btnDownload", "id"));
            nameView = (TextView) findViewById(UiUtils.getResourceId(context, "calvimex_appwall_tvAppName", "id"));
            bannerView = (ImageView) findViewById(UiUtils.getResourceId(context, "calvimex_appwall_ivBanner", "id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Does nothing unless ad is non-null and placementId is non-empty. The AdManager and its
     * listener are created only when none exists, so later calls keep the first manager until
     * recycle clears it, even with another listener. Any exception silently stops the rest of the
     * binding.
     */
    public void setAd(final AppAd ad, String placementId,AdEventListener listener,final AppwallConfig config,int position,int type) {
        if(ad != null && !TextUtils.isEmpty(placementId)) {
        	try {
				if (adManager == null) {
					// The AdManager gets the application context rather than this view's context.
					Context context = SdkManager.getInstance().getContext().getApplicationContext();
					adManager = new AdManager(context, placementId);
					adManager.setListener(listener);
				}

				this.placementId = placementId;
				nameView.setText(ad.getTitle());

				// The CTA color applies only when configured above 0, as a color resource id drawn
				// with 12dp rounded corners; on failure the layout's own button background stays.
				if (config != null && config.getCtaBackgroundColor() > 0) {
					try {
						int round = UiUtils.dpToPx(context, 12);
						GradientDrawable gd = new GradientDrawable();//创建drawable
						gd.setColor(context.getResources().getColor(config.getCtaBackgroundColor()));
						gd.setCornerRadius(round);
						downloadButton.setBackgroundDrawable(gd);
					} catch (Exception e) {
					}
				}
				downloadButton.setText(ad.getCta());

				loadImages(ad);
				bindClickListeners(ad);
				// Saving position and type after bindClickListeners still works because the
				// listeners read these fields at click time, not when they are created.
				this.position = position;
				this.type = type;

			} catch (Exception e) {
			}
        }
    }

    private void loadImages(final AppAd ad) {
        // Tags the view with the URL being loaded; the callback compares against it so an icon
        // arriving after the view was rebound to another ad is dropped.
        iconView.setTag(ad.getIconUrl());
        ImageLoadListener il = new ImageLoadListener() {

            @Override
            public void onSuccessLoad(Bitmap bitmap, String url) {
                try {
                    String iconUrl = (String) iconView.getTag();
                    if (iconUrl.equals(url) && bitmap != null && !bitmap.isRecycled()) {
                        // The rounded copy and the 27dp white background bitmap are kept in fields
                        // so recycle can free them.
                        iconBitmap = UiUtils.roundBitmap(bitmap);
                        iconView.setImageBitmap(iconBitmap);
                        iconBgBitmap =  UiUtils.createColorBitmap(context.getResources().
                        		getColor(UiUtils.getResourceId(context, "calvimex_appwall_white", "color")), 
                        		UiUtils.dpToPx(context, 27));
                        iconBgView.setImageBitmap(iconBgBitmap);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailedLoad(String url, String error) {

            }

        };
        ImageLoader.getInstance(context).load(ad.getIconUrl(), il);

        bannerView.setTag(ad.getImageUrl());
        bannerView.setImageDrawable(null);
        try {
        // Pre-sizes the banner from the ad's "WxH" string before the image arrives. For example,
        // 600x300 on a 1080px-wide screen gives 1080 by 300*1080/600 = 540, with the multiply
        // first to keep integer precision. A string without exactly two parts, a non-number or a
        // zero width skips resizing through the catch.
        String size = ad.getImageSize();
        String[] sizes = size.split("x");
        if(sizes != null && sizes.length == 2){
        	int bannerWidth = Integer.valueOf(sizes[0]);
        	int bannerHeigth = Integer.valueOf(sizes[1]);
        	int mScreenWidth = ScreenUtils.getScreenWidth(context);
        	int mScreenHeigth = bannerHeigth*mScreenWidth/bannerWidth;
        	RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        	if(p != null) {
        		p.width = mScreenWidth;
            	p.height = mScreenHeigth;
            	bannerView.setLayoutParams(p);
			}
        }
        } catch (Exception e) {
        }
        // Placeholder background shown until the banner bitmap loads.
        bannerView.setBackgroundColor(context.getResources().
        		getColor(UiUtils.getResourceId(context, "calvimex_appwall_icon_bg", "color")));
        
        il = new ImageLoadListener() {

            @Override
            public void onSuccessLoad(Bitmap bitmap, String url) {
                try {
                	if (bitmap != null && !bitmap.isRecycled()) {
                		String bannerUrl = (String) bannerView.getTag();
                        if (bannerUrl.equals(url)) {
                        	bannerView.setImageBitmap(bitmap);
                            
                        }
                        // Resizes again from the loaded bitmap's own dimensions with the same
                        // screen-width formula, so the final height follows the actual image, then
                        // clears the placeholder to transparent.
                        int bannerWidth = bitmap.getWidth();
                        int bannerHeigth = bitmap.getHeight();
                        int mScreenWidth = ScreenUtils.getScreenWidth(context);
                        int mScreenHeigth = bannerHeigth*mScreenWidth/bannerWidth;
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                        if(p != null) {
                    		p.width = mScreenWidth;
                    		p.height = mScreenHeigth;
                    		bannerView.setLayoutParams(p);
                        }
                        bannerView.setBackgroundColor(context.getResources().
                        		getColor(UiUtils.getResourceId(context, "calvimex_appwall_transparent", "color")));
					}else {
						// A null or recycled bitmap keeps the placeholder background.
						bannerView.setBackgroundColor(context.getResources().
								getColor(UiUtils.getResourceId(context, "calvimex_appwall_icon_bg", "color")));
					}
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailedLoad(String url, String error) {

            }

        };
        ImageLoader.getInstance(context).load(ad.getImageUrl(), il);
    }
    

    /**
     * Listeners are attached only when an AdManager exists. The card and the button act alike:
     * they hand the click to AdManager and report type and position shifted to 1-based, so
     * position 0 reports extra=1.
     */
    private void bindClickListeners(final AppAd ad) {
    	if (adManager != null) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    adManager.handleClick(ad);
                    StatsReporter.report(1004605, "pkg=" + ad.getPackageName() + "&campaign_id=" + ad.getId()
                            + "&type=" + String.valueOf(type+1) + "&extra=" + String.valueOf(position+1));
                }
            });

            downloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    adManager.handleClick(ad);
                    StatsReporter.report(1004605, "pkg=" + ad.getPackageName() + "&campaign_id=" + ad.getId()
                            + "&type=" + String.valueOf(type+1) + "&extra=" + String.valueOf(position+1));
                }
            });
        }
    }

    /**
     * Frees only the bitmaps this view created, the rounded icon and its background, not the
     * banner bitmap from ImageLoader. It then releases and clears the AdManager and drops the
     * context; a later setAd would create a new AdManager.
     */
    public void recycle() {
    	if(iconBitmap != null && !iconBitmap.isRecycled()){
    		iconBitmap.recycle();
    	}
    	if(iconBgBitmap != null && !iconBgBitmap.isRecycled()){
    		iconBgBitmap.recycle();
    	}
    	if (adManager != null) {
            adManager.release();
            adManager = null;
        }
    	context = null;
    }
    public void cancelClick() {
    	if (adManager != null) {
            adManager.cancel();
        }
    }

    @Override
    public void setClickable(boolean mClick) {
    	if (adManager != null) {
            adManager.setEnabled(mClick);
        }
        downloadButton.setClickable(mClick);
        super.setClickable(mClick);
    }
}
