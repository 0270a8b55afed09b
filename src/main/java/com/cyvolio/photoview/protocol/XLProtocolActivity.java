/*
 * Shows a page in an in-app web view, with a loading indicator, an error view with retry and a
 * back button. The page is either the url passed in the launch intent or a bundled protocol page.
 * onCreate looks up the views and styles the status bar, then setup wires the listeners, shows
 * loading and hands off to setupWebView, which configures the settings, picks the url and loads
 * it. The web view client and the listeners receive this activity and use the static accessors at
 * the end to toggle the loading and error states or to reload. The Companion starts this screen
 * with or without a url and title.
 */
package com.cyvolio.photoview.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.analytics.Analytics;
import com.cyvolio.photoview.base.BaseActivity;
import app.protocol.BackClickListener;
import app.protocol.ErrorRetryListener;
import app.protocol.ProtocolWebChromeClient;
import app.protocol.ProtocolWebViewClient;
import app.util.Logger;
import app.util.StatusBarUtil;
import com.cyvolio.photoview.R;
import com.cyvolio.photoview.common.widget.ErrorBlankView;
import com.cyvolio.photoview.common.widget.UnifiedLoadingView;

/**
 * 协议页面
 */
public final class XLProtocolActivity extends BaseActivity {
    /**
     * Single shared instance that callers use to start this screen, in the way a static factory
     * would be used.
     */
    public static final Companion companion = new Companion();
    public static String TAG = "XLProtocolActivity";
    /**
     * Loaded when the intent carries no url or an empty one; getProtocolUrl returns this same
     * value.
     */
    public static String protocolUrl = "file:///android_asset/launch_protocol/protocol.html";

    public WebView mWebView;
    public ErrorBlankView mErrorView;
    public UnifiedLoadingView mLoadingView;
    public View mBackBtn;
    /** The page shown: the url the screen was started with, else the bundled protocol page. */
    public String pageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xl_protocol);
        // Must run before setup, because setup and setupWebView use the view fields that findViews
        // assigns and would fail on null views otherwise.
        findViews();
        setStatusBarStyle(true, Color.WHITE);
        setup();
        Analytics.trackProtocolPageView();
    }


    public final void loadUrl(String url) {

        // A null url is ignored and the web view keeps its current page; any exception from
        // loading is caught and only logged under TAG.
        if (url == null) {
            return;
        }

        try {
            mWebView.loadUrl(url);
        } catch (Exception e) {
            Logger.debug(TAG, "loadWeb error msg=" + e.getMessage());
        }
    }

    public final void setStatusBarStyle(boolean light, int color) {
        // Below API 23 this does nothing, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                StatusBarUtil.enableLightStatusBar(this);
            } else {
                StatusBarUtil.disableLightStatusBar(this);
            }
            getWindow().setStatusBarColor(color);
        }
    }

    public final void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    public final void hideLoading() {
        mLoadingView.hide();
    }

    public final void setup() {
        mErrorView.setListener(new ErrorRetryListener(this));

        mBackBtn.setOnClickListener(new BackClickListener(this));

        // The screen starts in the loading state with no error shown; the web view client and
        // listeners switch between these states later.
        hideErrorView();
        showLoading();

        // Runs last, so loading begins only after the listeners and the initial view states are in
        // place.
        setupWebView();
    }

    public final void findViews() {
        mWebView = findViewById(R.id.protocol_webview);
        mErrorView = findViewById(R.id.protocol_error_view);
        mLoadingView = findViewById(R.id.protocol_loading_view);
        mBackBtn = findViewById(R.id.protocol_back);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        mWebView.setWebViewClient(new ProtocolWebViewClient(this));
        mWebView.setWebChromeClient(new ProtocolWebChromeClient());


        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        settings.setJavaScriptEnabled(true);

        // 设置出现缩放工具
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setUseWideViewPort(false); //ture时,view的视口被扩大，WebView支持html的<viewport>标签，会影响到js里面的page.width
        settings.setLoadWithOverviewMode(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // Example: an intent with a url extra and a title extra shows that page under that title.
        // With no url extra or an empty one, the bundled protocol page loads and the title from
        // the layout stays.
        String url = getIntent().getStringExtra("url");
        pageUrl = TextUtils.isEmpty(url) ? protocolUrl : url;
        if (!TextUtils.isEmpty(url)) {
            ((TextView) findViewById(R.id.protocol_title)).setText(getIntent().getStringExtra("title"));
        }
        loadUrl(pageUrl);
    }

    public final void showError() {
        // Loading is hidden first, so on this path the spinner and the error view do not appear
        // together.
        hideLoading();

        mErrorView.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        mLoadingView.show();
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Sets no extras, so the bundled protocol page loads. A non-activity context also gets
         * FLAG_ACTIVITY_NEW_TASK.
         */
        public final void start(Context context) {
            Intent intent = new Intent();
            intent.setClass(context, XLProtocolActivity.class);

            // a non-activity context needs a new task to start an activity
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }

        /**
         * Opens url in this web page screen, titled title; from names the caller.
         */
        public final void start(Context context, String from, String url, String title) {
            Intent intent = new Intent();
            intent.setClass(context, XLProtocolActivity.class);
            // Read back in setupWebView. There an empty url falls back to the bundled page, and
            // the title is then not applied.
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public final String getTag() {
            return XLProtocolActivity.TAG;
        }

        public final String getProtocolUrl() {
            return XLProtocolActivity.protocolUrl;
        }

    }

    // Accessors used by the web view client and the listeners
    public static final void showErrorOf(XLProtocolActivity xlProtocolActivity) {
        xlProtocolActivity.showError();
    }

    public static final void loadUrlOf(XLProtocolActivity xlProtocolActivity, String url) {
        xlProtocolActivity.loadUrl(url);
    }

    public static final void hideLoadingOf(XLProtocolActivity xlProtocolActivity) {
        xlProtocolActivity.hideLoading();
    }

    public static final void hideErrorOf(XLProtocolActivity xlProtocolActivity) {
        xlProtocolActivity.hideErrorView();
    }

    public static final void showLoadingOf(XLProtocolActivity xlProtocolActivity) {
        xlProtocolActivity.showLoading();
    }
}
