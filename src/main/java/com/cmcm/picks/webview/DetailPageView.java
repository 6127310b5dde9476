/*
 * Abstract detail page that shows an ad's URL in a WebView when the network is up, and otherwise
 * swaps in a retry view and greys out the action button. Tapping retry restores the page and
 * reloads it. Tapping the action button passes the ad to ClickHandler. All public view fields must
 * be assigned before any of these methods run.
 */
package com.cmcm.picks.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.picks.OrionNativeAd;
import com.cmcm.picks.click.ClickHandler;
import com.alterel.util.NetworkUtil;

/**
 * 商店详情页
 */
public abstract class DetailPageView extends RelativeLayout implements View.OnClickListener{
	public String url;
	public WebView webView;
	public TextView retryView;
	public Button actionButton;
	public OrionNativeAd nativeAd;
	public int enabledColor;
	public int disabledColor;
	public String placementId;
	public Context context;

	protected DetailPageView() {
		super(null);
	}

	private void loadContent() {
		if (!NetworkUtil.isNetworkConnected(context)) {
			showErrorView();
		} else {
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
		}
	}
	private void retry() {
		retryView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		// Undoes the disabled colour and the click block that showErrorView applied.
		actionButton.setBackgroundColor(enabledColor);
		actionButton.setClickable(true);
		// If the device is still offline, loadContent calls showErrorView again at once.
		loadContent();
	}
	public void onClick(View v) {
		int id = v.getId();
		// 32765: action button, 32766: retry view
		if (32765 == id) {
			ClickHandler.handleClick(context
					.getApplicationContext(), placementId,
					nativeAd.getAd(), "", null,
					"detail_click");
			String download = actionButton.getText().toString();
			// A label that already reads "点击安装" stays unchanged; any other label becomes "正在下载".
			actionButton.setText("点击安装".equals(download) ? "点击安装"	: "正在下载");
		} else if (32766 == id) {
			retry();
		}
	}
	public void showErrorView() {
		retryView.setVisibility(View.VISIBLE);
		// Giving the retry view this id is what lets onClick send its taps to retry().
		retryView.setId(32766);
		retryView.setOnClickListener(this);
		webView.setVisibility(View.GONE);
		actionButton.setBackgroundColor(disabledColor);
		actionButton.setClickable(false);

	}
}
