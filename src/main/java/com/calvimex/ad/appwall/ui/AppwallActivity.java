/*
 * Hosts the app wall screen. onCreate registers with the shared ImageLoader, inflates a layout
 * found by name, and reads the placement id and AppwallConfig from the launching intent. It then
 * reports an event and builds a code-made title bar and a three-tab pager. Each page comes from
 * TabPagerAdapter, which reads placementId, config and tabTitles straight from this activity, so
 * those fields must be filled before the adapter is attached. Config values above 1 are used as
 * resource ids for colors, drawables and text; otherwise named default resources are used.
 * onDestroy unregisters from ImageLoader, clears its cache and broadcasts a close action built
 * from the placement id.
 */
package com.calvimex.ad.appwall.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvimex.ad.appwall.api.AppwallConfig;
import com.calvimex.ad.appwall.ui.view.WallViewPager;
import com.calvimex.ad.appwall.ui.view.indicater.TabPageIndicator;
import com.calvimex.ad.appwall.ui.view.indicater.UnderlinePageIndicator;
import com.calvimex.ad.common.image.ImageLoader;
import com.calvimex.common.core.SdkManager;
import com.calvimex.common.util.Logger;
import com.calvimex.common.util.RtlUtils;
import com.calvimex.common.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AppwallActivity extends FragmentActivity {

    /**
     * Static flag set to false on each initContent; this class only writes it and never reads it.
     */
    public static boolean loaded;
    private FragmentStatePagerAdapter pagerAdapter;
    private WallViewPager viewPager;
    private UnderlinePageIndicator underlineIndicator;
	private RelativeLayout mainLayout;
	private RelativeLayout titleLayout;

    /**
     * These three fields are package-private so TabPagerAdapter can read them when it builds
     * pages.
     */
    String placementId;
    AppwallConfig config;
    List<String> tabTitles;
    /**
     * Fragment that gets first claim on the back key; it is set through setTabFragment and
     * consulted in onBackPressed.
     */
    AppwallFragment tabFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        ImageLoader.getInstance(this).register(this);
        initContent();
    }

    private void initContent() {
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int resId = UiUtils.getResourceId(this, "calvimex_appwall", "layout");
        // Any layout id at or below 1 counts as missing, and the screen closes before any content
        // is set.
        if (resId <= 1) {
            finish();
            return;
        }
        setContentView(resId);
        // readIntent must run before reportEvent so the event carries the placement id from the
        // intent, which is null if the extra is absent.
        readIntent();
        SdkManager.getInstance().reportEvent(placementId, 3);
        loaded = false;
		// setupTabs and the title bar it builds depend on config, which readIntent has just
		// filled.
		setupTabs();
    }
    
    /**
     * Builds the title bar inside titleLayout in code: a clickable back icon at the start edge and
     * the title text, both moved to the right edge under RTL. It needs titleLayout already found
     * and config already read.
     */
    private void buildTitleBar() {
    	// A config value above 1 is taken as a background resource. If applying it throws, or no
    	// such value is set, the default title color resource is used.
    	if (config != null && config.getTitleBackground() > 1) {
    		try {
    			titleLayout.setBackgroundResource(config.getTitleBackground());
			} catch (Exception e) {
				titleLayout.setBackgroundResource(UiUtils.getResourceId(this, "calvimex_appwall_bg_title", "color"));
			}
    	}else {
			titleLayout.setBackgroundResource(UiUtils.getResourceId(this, "calvimex_appwall_bg_title", "color"));
		}
		RelativeLayout titleLLayout = new RelativeLayout(this);
		titleLLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Clickable container for the back icon; tapping it finishes the activity.
		LinearLayout llayout = new LinearLayout(this);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 20dp margin goes on the reading-start side: right under RTL, left otherwise.
		if(RtlUtils.isRtl()){
			rlp2.rightMargin = UiUtils.dpToPx(this,20);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}else {
			rlp2.leftMargin = UiUtils.dpToPx(this,20);
			rlp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		titleLLayout.addView(llayout, rlp2);
		llayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView imageView = new ImageView(this);
		int resId = 0;
		if (config != null && config.getBackIcon() > 1) {
			try {
				resId= config.getBackIcon();
			} catch (Exception e) {
				resId = UiUtils.getResourceId(this, "calvimex_appwall_back_bg", "drawable");
			}
		}else {
			resId = UiUtils.getResourceId(this, "calvimex_appwall_back_bg", "drawable");
		}
		imageView.setBackgroundDrawable(getResources().
				getDrawable(resId));
		// The icon is drawn at 20 by 20 dp and stretched to fill with FIT_XY.
		imageView.setScaleType(ImageView. ScaleType.FIT_XY);
		int size = UiUtils.dpToPx(this, 20);
		int size2 = UiUtils.dpToPx(this, 20);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size2);
		llayout.addView(imageView, lp);

		TextView textView = new TextView(this);
		if (config != null && config.getTitleText() > 1) {
			try {
				textView.setText(config.getTitleText());
			} catch (Exception e) {
				textView.setText(UiUtils.getResourceId(this, "calvimex_appwall_title", "string"));
			}
		}else {
			textView.setText(UiUtils.getResourceId(this, "calvimex_appwall_title", "string"));
		}
		// The size is converted to pixels first and set as raw px, so it does not follow the
		// user's font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(this,18));
		int colorId = 0;
		// A config value above 1 is read as a color resource id. The try below falls back to white
		// if getColor throws.
		if (config != null && config.getTitleTextColor() > 1) {
			colorId = config.getTitleTextColor();
		}else {
			colorId = UiUtils.getResourceId(this, "calvimex_appwall_white", "color");
		}
		try {
			textView.setTextColor(getResources().getColor(colorId));
		} catch (Exception e) {
			textView.setTextColor(getResources().getColor(UiUtils.getResourceId(
					this, "calvimex_appwall_white", "color")));
		}
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setSingleLine();
		// The title stays on one line of about 15 ems, and longer titles are cut with an ellipsis
		// at the end.
		textView.setMaxEms(15);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		if(RtlUtils.isRtl()){
			// A 72dp start margin places the title past the back icon, which takes a 20dp margin
			// plus 20dp width.
			rlp.rightMargin = UiUtils.dpToPx(this,72);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}else {
			rlp.leftMargin = UiUtils.dpToPx(this,72);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		titleLLayout.addView(textView, rlp);

		// Fixed 56dp title bar height spanning the full width.
		RelativeLayout.LayoutParams titlerlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(this, 56));
		titlerlp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		titleLayout.addView(titleLLayout, titlerlp);
    }

    /**
     * Fills the three tab titles, then builds the title bar and the pager. The titles must exist
     * before setAdapter, since TabPagerAdapter counts and labels its pages from tabTitles. Any
     * exception in the whole sequence is swallowed, leaving the screen partly built.
     */
    private void setupTabs() {
    	try {
			tabTitles = new ArrayList<String>();
			tabTitles.add(getString(UiUtils.getResourceId(this, "calvimex_appwall_tab_all", "string")));
			tabTitles.add(getString(UiUtils.getResourceId(this, "calvimex_appwall_tab_app", "string")));
			tabTitles.add(getString(UiUtils.getResourceId(this, "calvimex_appwall_tab_game", "string")));
			titleLayout = (RelativeLayout) findViewById(UiUtils.getResourceId(this, "calvimex_appwall_rlayout_title", "id"));
			mainLayout = (RelativeLayout) findViewById(UiUtils.getResourceId(this, "calvimex_appwall_main", "id"));
			buildTitleBar();
			pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
			viewPager = (WallViewPager) findViewById(UiUtils.getResourceId(this, "calvimex_appwall_pager", "id"));
			viewPager.setNoScroll(false);
			// A limit of 2 with three tabs keeps every page alive whichever one is shown.
			viewPager.setOffscreenPageLimit(2);
			viewPager.setAdapter(pagerAdapter);
			TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(UiUtils.getResourceId(this, "calvimex_appwall_indicator", "id"));
			// The indicator background uses the same rule as the title bar: a config value above 1
			// is a resource, otherwise white.
			if (config != null && config.getIndicatorBackground() > 1) {
				try {
					tabIndicator.setBackgroundResource(config.getIndicatorBackground());
				} catch (Exception e) {
					tabIndicator.setBackgroundResource(UiUtils.getResourceId(this, "calvimex_appwall_white", "color"));
				}
			}else {
				tabIndicator.setBackgroundResource(UiUtils.getResourceId(this, "calvimex_appwall_white", "color"));
			}
			// Selected and unselected tab text colors are applied only when configured; if
			// applying one fails, the indicator keeps its own color.
			if (config != null && config.getTabSelectedColor() > 1) {
				try {
					tabIndicator.setTabTextSelectedColor(config.getTabSelectedColor());
				} catch (Exception e) {
				}
			}
			if (config != null && config.getTabUnselectedColor() > 1) {
				try {
					tabIndicator.setTabTextUnSelectedColor(config.getTabUnselectedColor());
				} catch (Exception e) {
				}
			}
			tabIndicator.setViewPager(viewPager);
			underlineIndicator = (UnderlinePageIndicator) findViewById(UiUtils.getResourceId(this, "calvimex_appwall_underline_indicator", "id"));
			// The underline color applies when the config value is above 0 and is read as a color
			// resource id; a failure only prints the stack trace.
			if (config != null && config.getUnderlineColor() > 0) {
				try {
					underlineIndicator.setSelectedColor(getResources().getColor(config.getUnderlineColor()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			underlineIndicator.setViewPager(viewPager);
			underlineIndicator.setOnPageChangeListener(tabIndicator);
			// Under RTL the pager starts at index 2, the last of the three titles, instead of
			// index 0.
			if(RtlUtils.isRtl()){
				underlineIndicator.setCurrentItem(2);
			}
		} catch (Exception e) {
		}
    }

    /**
     * Missing extras leave placementId and config null, and every use of config in this class
     * checks for null first. The extras class loader is set to AppwallConfig's so the parcelable
     * can be rebuilt.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("placement_id")) {
                placementId = intent.getStringExtra("placement_id");
            }
            if (getIntent().hasExtra("appwall_config")) {
                intent.setExtrasClassLoader(AppwallConfig.class.getClassLoader());
                config = intent.getParcelableExtra("appwall_config");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Orientation value 2 requests sensor landscape; any other value, or no config, requests
        // sensor portrait. This is applied again on every resume.
        if (config != null && config.getOrientation() == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    protected void onDestroy() {
        // All cleanup steps share one try, so if one throws the rest are skipped and only an error
        // is logged; super.onDestroy still runs.
        try {
            ImageLoader.getInstance(this).unregister(this);
            ImageLoader.getInstance(this).clearCache();
            sendCloseBroadcast(placementId);
            if (underlineIndicator != null) {
                underlineIndicator.recycle();
            }
        } catch (Exception e) {
            Logger.error("M_SDK", "AppWall imageCache clear fail");
        }
        super.onDestroy();
    }

    /**
     * The action is the SDK broadcast prefix, "_", the placement id and "_close"; for example,
     * prefix P and id 42 give P_42_close. A null id becomes the text null through string
     * concatenation.
     */
    private void sendCloseBroadcast(String placementId) {
        Intent intent = new Intent();
        intent.setAction(SdkManager.getInstance().getBroadcastPrefix() + "_" + placementId + "_close");
        sendBroadcast(intent);
    }
    
    public void setTabFragment(AppwallFragment fragment) {
    	Logger.info("TabFragment", "setTabFragment");
    	this.tabFragment = fragment;
    }
    
    @Override
    public void onBackPressed() {
    	// Back goes to the registered fragment only while it is the visible page and reports it
    	// can go back; otherwise the activity handles back as usual.
    	if(tabFragment != null && tabFragment.getUserVisibleHint() && tabFragment.canGoBack()){
    		tabFragment.goBack();
    	}else {
    		super.onBackPressed();
    	}
    }

}
