/*
 * Full-screen portrait activity that shows an interstitial ad from static fields filled before it
 * starts. onCreate builds the layout and wires the click listeners. It then either inserts
 * sCachedView, when that is non-null, or fills the layout from sAdData, loading the cover and icon
 * images through the SDK image loader. Both paths end in bindNativeAd, which registers the body
 * view with an OrionNativeAd when the ad object is one. setAdData and setCloseListener must be
 * called before launch, and onDestroy notifies the close listener.
 */
package com.cmcm.adsdk.interstitial;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.ads.base.NativeAdItem;
import com.cmcm.adsdk.AdSdk;
import com.cmcm.adsdk.R;
import com.cmcm.picks.OrionNativeAd;
import com.cmcm.utils.Utils;

public class PicksInterstitialActivity extends Activity {
	/**
	 * Static so the ad can be handed over before the activity exists; every instance shares it.
	 */
	static NativeAdItem sAdData;
	private View rootView;
	ImageView iconView;
	ImageView coverImageView;
	private ImageView closeView;
	private TextView titleView;
	private View detailView;
	private TextView descView;
	private Button ctaButton;
	private LinearLayout bodyView;
	private RelativeLayout parentLayout;
	/**
	 * One listener is shared by the icon, title, description, body, button and, optionally, the
	 * root view.
	 */
	private InterstitialClickListener clickListener = new InterstitialClickListener(
			this);
	private static View sCachedView;
	static InterstitialCloseListener sCloseListener = null;
	/**
	 * When true, taps anywhere on the root view also go to clickListener.
	 */
	private static boolean sClickWholeView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cm_activity_picks_interstitial);
		initViews();
		if (sCachedView != null) {
			showCachedView();
		} else {
			loadAd();
		}
	}

	public void initViews() {
		rootView = findViewById(R.id.root_view);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		coverImageView = (ImageView) findViewById(R.id.iv_coverimage);
		closeView = (ImageView) findViewById(R.id.iv_close);
		titleView = (TextView) findViewById(R.id.tv_title);
		detailView = findViewById(R.id.ll_ad_detail);
		descView = (TextView) findViewById(R.id.tv_des);
		ctaButton = (Button) findViewById(R.id.btn_calltoaction);
		bodyView = (LinearLayout) findViewById(R.id.ll_ad_body_inner);
		parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);

		// The root consumes taps even when sClickWholeView is false.
		rootView.setClickable(true);

		iconView.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);
		descView.setOnClickListener(clickListener);
		bodyView.setOnClickListener(clickListener);
		ctaButton.setOnClickListener(clickListener);

		layoutCover();

		detailView.setOnClickListener(new DetailClickListener(this));
		closeView.setOnClickListener(new CloseClickListener(this));
		if (sClickWholeView) {
			rootView.setOnClickListener(clickListener);
		}
	}

	private void layoutCover() {
		// Cover width is the screen width less 16dp, and height is width/1.9. For example, a
		// 1080px screen at density 3 gives 1032px wide and 543px high (1032/1.9 = 543.16,
		// truncated).
		int coverImageViewWidth = Utils.getScreenWidth(this)
				- Utils.dpToPx(this, 16);
		int coverTop = Utils.dpToPx(this, 10);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				coverImageViewWidth, (int) (coverImageViewWidth / 1.9));
		params.setMargins(0, coverTop, 0, 0);
		coverImageView.setLayoutParams(params);
	}

	private void showCachedView() {
		// Clears the inflated content, then inserts the cached view at a fixed 320x480dp.
		parentLayout.removeAllViews();
		int dialogWidth = Utils.dpToPx(this, 320);
		int dialogHeight = Utils.dpToPx(this, 480);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				dialogWidth, dialogHeight);
		parentLayout.addView(sCachedView, params);
		bindNativeAd();
	}

	public void loadAd() {
		// Without ad data or an image loader nothing can be shown, so the activity closes at once.
		if (sAdData == null || AdSdk.getImageLoader() == null) {
			finish();
			return;
		}
		// Both images load asynchronously; each listener receives this activity.
		AdSdk.getImageLoader().loadImage(sAdData.getAdCoverImageUrl(), new CoverImageLoadListener(this));
		AdSdk.getImageLoader().loadImage(sAdData.getAdIconUrl(), new IconImageLoadListener(this));

		titleView.setText(sAdData.getAdTitle());
		descView.setText(sAdData.getAdBody());
		String ctaText = sAdData.getAdCallToAction();
		// Falls back to the default button string when the ad has no call-to-action text.
		ctaButton.setText(TextUtils.isEmpty(ctaText) ? getString(R.string.interstitial_default_button_text) : ctaText);

		bindNativeAd();
	}

	private void bindNativeAd() {
		// 绑定广告
		if (sAdData == null) {
			return;
		}
		Object object = sAdData.getAdObject();
		// Only OrionNativeAd objects get view registration and the click listener; other ad
		// objects are shown without either.
		if (object instanceof OrionNativeAd) {
			OrionNativeAd nativeAd = (OrionNativeAd) object;
			nativeAd.registerView(bodyView);
			nativeAd.setAdListener(new NativeAdClickListener(this));
		}
	}

	/**
	 * Must be called before launch, since onCreate reads sAdData.
	 */
	public static void setAdData(NativeAdItem adData) {
		sAdData = adData;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume, and set only when the orientation differs from portrait.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static void setCloseListener(InterstitialCloseListener closeListener) {
		sCloseListener = closeListener;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Fires on each destroy; sAdData and sCloseListener stay set, and only sCachedView is
		// cleared, so a later launch rebuilds the ad from sAdData unless the cached view is set
		// again.
		if (sCloseListener != null) {// 通知关闭插屏广告
			sCloseListener.onClose();
		}
		sCachedView = null;
	}
}
