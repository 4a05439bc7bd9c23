/*
 * Hosts the expert list web page in a WebView. initView configures the view and then loads the URL
 * from a string resource. Links that start with that URL stay in this WebView, while other links
 * open in WebViewActivity. The back key steps back through the page history before the host
 * activity gets it.
 */
package com.jalvonor.ui.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindString;
import butterknife.BindView;

import com.jalvonor.R;
import com.jalvonor.base.BaseFragment;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.ui.WebViewActivity;
import com.jalvonor.ui.js.H5Interface;

public class ExpertsFragment extends BaseFragment {
    @BindView(R.id.webview_detail)
    public WebView webView;
    @BindView(R.id.pb_progress)
    public ProgressBar progressBar;
    @BindString(R.string.expert_list_url)
    public String url;

    public static ExpertsFragment newInstance() {
        return new ExpertsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_experts;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setupWebView();
        webView.loadUrl(url);
    }

    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  {
            // Mixed-content mode needs API 21 or later, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        // Page scripts can reach H5Interface under the name jsObj.
        webView.addJavascriptInterface(new H5Interface(getContext()), "jsObj");

        // handle link which in this web
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // refuse pages whose certificate cannot be verified
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The url parameter shadows the field, so the prefix is read through
                // ExpertsFragment.this.url. With a list URL L, L plus a query stays here, and any
                // other address leaves.
                if (url != null && !url.startsWith(ExpertsFragment.this.url)) {
                    // goto web view activity to load this link
                    Bundle bd = new Bundle();
                    bd.putString("url", url);
                    ((SimpleActivity)getActivity()).navigateToWithExtras(WebViewActivity.class, bd);
                    return true;
                }
                return false;
            }
        });

        // intercept backward events
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The back key is consumed only on ACTION_DOWN and only while page history exists.
                // Otherwise returning false lets the activity handle back.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if ( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
