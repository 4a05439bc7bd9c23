/*
 * Fills a HomeFragment's progress bar, WebView and refresh layout from the inflated view, then its
 * home and experts URLs from string resources. unbind works once: it clears target, throws if
 * called again, then nulls the three views and leaves both URL strings set.
 */
package com.jalvonor.ui.fragment;

import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.jalvonor.R;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_detail, "field 'webView'", WebView.class);
    // The field is typed as the RefreshLayout interface, so the view at this id must implement it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);

    Resources res = source.getContext().getResources();
    target.homeUrl = res.getString(R.string.home_url);
    target.expertsUrl = res.getString(R.string.expert_list_url);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.webView = null;
    target.refreshLayout = null;
  }
}
