/*
 * Binds WebViewActivity's progress bar and WebView by id after the parent binding handles the base
 * activity's views, and clears them before the parent on unbind; a second unbind throws.
 */
package com.jalvonor.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

public class WebViewActivity_ViewBinding extends SimpleActivity_ViewBinding {
  public WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_detail, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.mProgressBar = null;
    target.webView = null;

    super.unbind();
  }
}
