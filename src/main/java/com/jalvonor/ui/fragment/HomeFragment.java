/*
 * Shows a home page in a WebView with pull-to-refresh and decides where each link on that page
 * goes. initView configures the WebView and the refresh header first, then loads homeUrl, and
 * every pull loads homeUrl again. After each page finishes, a script is injected that passes the
 * search box's form action and text to the native jsObj object when the box loses focus. Links to
 * expertsUrl go to the registered listener, homeUrl stays in this WebView, and any other URL opens
 * in WebViewActivity.
 */
package com.jalvonor.ui.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.pb_progress)
    public ProgressBar progressBar;
    @BindView(R.id.webview_detail)
    public WebView webView;
    @BindString(R.string.home_url)
    public String homeUrl;
    @BindString(R.string.expert_list_url)
    public String expertsUrl;
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    /**
     * Set through setListener; while it is null, a link to expertsUrl skips the first branch and
     * opens in WebViewActivity like any other URL.
     */
    public OnExpertsClickListener listener;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // Settings, the JS bridge and the client must be in place before the first loadUrl, or the
        // first page would load without them.
        setupWebView();
        setupRefreshLayout();

        webView.loadUrl(homeUrl);
    }

    public final void setupRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                webView.loadUrl(homeUrl);
                // Closes the refresh header after a fixed 2000 ms, independent of when the page
                // actually finishes loading.
                refreshLayout.finishRefresh(2000);
            }
        });
    }

    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//兼容https和http
        }
        webSettings.setJavaScriptEnabled(true);
        // The name jsObj must match the object the injected script calls.
        webView.addJavascriptInterface(new H5Interface(getContext()), "jsObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms after every finished page, refreshes included, before running the
                // script.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The script removes earlier blur handlers before adding its own, so
                        // repeated injections do not stack calls to jsObj.search. Submitting the
                        // form is cancelled and turned into a blur, so both Enter and leaving the
                        // field reach the same call. It needs jQuery and the elements myform and
                        // search_name on the page; without them it fails inside the page only.
                        String insertJavaScript = "javascript:" + "(function() { " +
                                "document.getElementById('myform').onsubmit = function(e) {" +
                                "document.getElementById('search_name').blur(); " +
                                "return false;" +
                                "};" +
                                "$('#search_name').off('blur');" +
                                "$('#search_name').on('blur',function () {" +
                                "jsObj.search" +
                                "(document.getElementById('search_name').form.action, document.getElementById('search_name').value);" +
                                "});" +
                                "})();";

                        Log.d("HomeFragment", "run: insertJavaScript=" + insertJavaScript);
                        view.loadUrl(insertJavaScript);
                    }
                }, 500);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("HomeFragment", "shouldOverrideUrlLoading: url=" + url);
                // Returning true keeps the WebView from loading the URL itself; only homeUrl
                // returns false and loads in place.
                if (expertsUrl.equals(url) && listener != null) {
                    listener.onExpertsClick();
                    return true;
                } else if (homeUrl.equals(url)) {
                    return false;
                } else {
                    // The URL is passed under the key "url"; the cast needs the host activity to
                    // be a SimpleActivity.
                    Bundle extras = new Bundle();
                    extras.putString("url", url);
                    ((SimpleActivity) getActivity()).navigateToWithExtras(WebViewActivity.class, extras);
                    return true;
                }
            }

        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event is handled, so one back press goes back one page, not two.
                // With no history it returns false and the back key goes on to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
    }

    public void setListener(OnExpertsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public interface OnExpertsClickListener {
        void onExpertsClick();
    }
}
