/*
 * Shows a web page whose URL comes from the "url" intent extra, in a WebView that initWebView
 * configures before loading. Pages can call into the app through an H5Interface exposed to
 * JavaScript as "jsObj". Each page title becomes the activity title, and back finishes the
 * activity.
 */
package com.jalvonor.ui;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.ui.js.H5Interface;

import app.common.StatusBarHelper;

public class WebViewActivity extends SimpleActivity {

    @BindView(R.id.pb_progress)
    public ProgressBar mProgressBar;

    @BindView(R.id.webview_detail)
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        setBackListener(new BackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initParams(Bundle bundle) {
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarHelper.setLightMode(this);

        String url = getIntent().getStringExtra("url");
        // This must run before loadUrl so the settings, JavaScript bridge and clients apply to the
        // first page.
        initWebView();
        webView.loadUrl(url);
    }

    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        // setMixedContentMode exists from Lollipop on; it blocks http resources inside https
        // pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        webView.addJavascriptInterface(new H5Interface(this), "jsObj");//设置js接口
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs for each title a page reports, so navigation updates the activity title.
                setTitleText(title);
            }
        });
    }
}
