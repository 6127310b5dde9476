/*
 * In-app browser activity launched through start(), which passes the page address in the "URL"
 * extra. onCreate inflates a toolbar of back, forward, refresh and close images above a
 * BaseWebView, then configures the WebView and loads the page. Toolbar taps drive WebView history,
 * reload or closing. The pause and resume callbacks stop and restart cookie syncing together with
 * the WebView. finish and onDestroy tear the page down, and setupCookies must create the
 * CookieSyncManager instance before the lifecycle callbacks use it.
 */
package com.cmcm.picks.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcm.adsdk.R;

public class PicksBrowser extends Activity implements View.OnClickListener {

	private BaseWebView webView;
	private LinearLayout panel;

	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView closeButton;
	private ImageView refreshButton;

	public ImageView getBackButton() {
		return backButton;
	}

	public ImageView getForwardButton() {
		return forwardButton;
	}

	public WebView getWebView() {
		return webView;
	}

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, PicksBrowser.class);
		intent.putExtra("URL", url);
		// NEW_TASK lets callers start the activity from a non-Activity context, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK);
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of the layout inflation.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);

		setContentView(R.layout.activity_picks_browser);

		initViews();
		setupWebView();
		setupButtons();
		setupCookies();
	}

	private void initViews() {
		panel = (LinearLayout) findViewById(R.id.panel_ll);
		backButton = (ImageView) findViewById(R.id.browser_back);
		forwardButton = (ImageView) findViewById(R.id.browser_forward);
		closeButton = (ImageView) findViewById(R.id.browser_close);
		refreshButton = (ImageView) findViewById(R.id.browser_refresh);

		panel.setBackgroundDrawable(getResources().getDrawable(R.drawable.browser_background));
		backButton.setImageDrawable(getResources().getDrawable(R.drawable.browser_left_arrow));
		forwardButton.setImageDrawable(getResources().getDrawable(R.drawable.browser_right_arrow));
		closeButton.setImageDrawable(getResources().getDrawable(R.drawable.browser_close));
		refreshButton.setImageDrawable(getResources().getDrawable(R.drawable.browser_refresh));

		// The layout's webview element must be a BaseWebView, or this cast throws
		// ClassCastException.
		webView = (BaseWebView)findViewById(R.id.webview);
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView() {

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setUseWideViewPort(true);
		setting.setJavaScriptEnabled(true);
		String url = getIntent().getStringExtra("URL");
		webView.loadUrl(url);
		// Both clients receive this activity, so they can reach the toolbar and WebView through
		// the public getters.
		webView.setWebViewClient(new BrowserViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
	}

	private void setupButtons() {
		setupButton(backButton);
		setupButton(forwardButton);
		setupButton(refreshButton);
		setupButton(closeButton);
	}

	private void setupButton(ImageView btn) {
		if (null != btn) {
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		/*
		 * 单击处理返回、前进、退出、刷新 1.后退（如果可以后退） 2.前进（如果可以前进） 3.刷新当前界面 4.直接退出
		 */
		int id = v.hashCode();
		// Taps are matched by comparing the tapped view's hash code with each button's. Back and
		// forward do nothing when the history has no entry in that direction.
		if (backButton.hashCode() == id) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (forwardButton.hashCode() == id) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (refreshButton.hashCode() == id) {
			webView.reload();
		} else if (closeButton.hashCode() == id) {
			finish();
		}
	}

	private void setupCookies() {
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cookie sync stops while the activity is paused and restarts in onResume, pairing with
		// the first start in setupCookies.
		CookieSyncManager.getInstance().stopSync();
		// isFinishing tells the helper whether the activity is closing for good or only going into
		// the background.
		WebViewHelper.pause(webView, isFinishing());
	}

	@Override
	protected void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
		WebViewHelper.resume(webView);
	}

	@Override
	public void finish() {
		// Clearing the decor view detaches the WebView and toolbar from the window before the
		// activity closes.
		ViewGroup parent = (ViewGroup) getWindow().getDecorView();
		parent.removeAllViews();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy, and the field is then cleared so the
		// activity no longer refers to it.
		webView.destroy();
		webView = null;
	}
}
