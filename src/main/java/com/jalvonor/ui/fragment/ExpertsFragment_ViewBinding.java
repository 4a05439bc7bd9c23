/*
 * Binds an ExpertsFragment's progress bar and web view from the inflated layout and reads its url
 * from string resources. unbind clears the two view fields; a second call throws, and url keeps
 * its value.
 */
package com.jalvonor.ui.fragment;

import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.jalvonor.R;

import butterknife.internal.Utils;

public class ExpertsFragment_ViewBinding implements Unbinder {
  public ExpertsFragment target;

  public ExpertsFragment_ViewBinding(ExpertsFragment target, View source) {
    this.target = target;

    // Looked up by id and cast to the field's type; Butter Knife's required lookup fails with a
    // message naming the field if the id is absent.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_detail, "field 'webView'", WebView.class);

    Resources res = source.getContext().getResources();
    target.url = res.getString(R.string.expert_list_url);
  }

  @Override
  public void unbind() {
    ExpertsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.webView = null;
  }
}
