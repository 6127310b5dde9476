/*
 * Shows a web page in a WebView under a title bar, with a loading indicator and an error state
 * with a retry button. start() builds the intent with "title" and "url" extras. onCreate reads
 * them back, finishes at once if the url is empty, and otherwise loads it. showLoading,
 * hideLoading and showError switch the overlay views, and onRetry makes the page visible again and
 * reloads it. Page scripts reach the activity through JsBridge under the name "android", which
 * posts message 0 to feedbackHandler.
 */
package com.alterel.function.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.ui.widget.AnimImageView;
import com.alterel.ui.widget.FontFitTextView;
import com.cmcm.lite.R;

public class CommonWebActivity extends GATrackedBaseActivity {
    private TextView loadingTip;
    private AnimImageView loadingProgress;
    private ImageView errorFace;
    private Button retryButton;

    private WebView webView;
    /**
     * Counts reloads from onRetry; once it reaches 3, showError hides the retry button and shows
     * the retry-later text instead.
     */
    private int retryCount = 0;
    private Handler feedbackHandler = new WebActivityHandler(this);
    private FontFitTextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_help);
        initTitle();
        initWebView();
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        setTitleText(title);
        // The title is set before this check, and a missing or empty url closes the activity
        // without loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        } else {
            webView.loadUrl(url);
        }
    }

    private void setTitleText(String title) {
        titleView.setText(title);
    }

    /*****
     * 初始化标题栏，设置标题栏背景颜色并绑定标题点击事件
     */
    private void initTitle() {
        View view = findViewById(R.id.help_title_layout);
        view.setBackgroundColor(Color.parseColor("#115FB1"));
        titleView = (FontFitTextView) findViewById(R.id.custom_title_txt);
        titleView.setOnClickListener(new WebCloseClickListener(this));
    }

    /******
     * 初始化webview，绑定javascript接口
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.web);
        loadingProgress = (AnimImageView) findViewById(R.id.waiting_progress);
        loadingTip = (TextView) findViewById(R.id.loading_tip);
        errorFace = (ImageView) findViewById(R.id.bad_face);
        retryButton = (Button) findViewById(R.id.retry);
        // 设置接口
        CommonWebViewClient client = new CommonWebViewClient(this);
        // JavaScript must be on for pages to call JsBridge, and only methods marked
        // @JavascriptInterface can be reached from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true); // 适应分辨率
        webView.getSettings().setLoadWithOverviewMode(true); // 设置页面缩放比例
        webView.setWebViewClient(client);
    }

    final void showLoading() {
        // Returns without changes while showError has left the page INVISIBLE, so the error state
        // stays until onRetry shows the page again.
        if (webView.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.VISIBLE);
            loadingTip.setVisibility(View.VISIBLE);
            loadingTip.setText(R.string.recommend_loading);
            errorFace.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        }
    }

    final void hideLoading() {
        if (webView.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
            loadingTip.setVisibility(View.GONE);
            errorFace.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        }
    }

    final void showError() {
        loadingProgress.setVisibility(View.GONE);
        errorFace.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        loadingTip.setText(R.string.faq_get_failed);
        webView.setVisibility(View.INVISIBLE);
        // For example, after three failed retries retryCount is 3, so the button goes away and the
        // text changes to retry-later.
        if (retryCount >= 3) {
            retryButton.setVisibility(View.GONE);
            loadingTip.setText(R.string.faq_retry_later);
        }
    }

    /***
     * 弹出网页接口
     */
    public class JsBridge {
        @JavascriptInterface
        public void toFeedback() {//返回web页面上的建议按钮
            if (feedbackHandler != null) {
                // Clearing any pending message first means several calls within 100ms reach the
                // handler as a single message 0.
                feedbackHandler.removeMessages(0);
                feedbackHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }

    /**
     * 重试点击处理
     *
     * @param v
     */
    public void onRetry(View v) {
        if (webView != null) {
            // The page must be visible before reloading, otherwise showLoading and hideLoading
            // would skip their updates.
            webView.setVisibility(View.VISIBLE);
            retryCount++;
            webView.reload();
        }
    }

    /**
     * 启动方法
     *
     * @param context
     * @param title
     * @param url
     * @param anim
     */
    public static void start(Activity context, String title, String url,
                             boolean anim) {
        Intent intent = new Intent();
        intent.setClass(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // The transition is set on the calling activity before it starts this one.
        if (anim)
            context.overridePendingTransition(R.anim.move_in,
                    R.anim.move_out);
        context.startActivity(intent);
    }
}
