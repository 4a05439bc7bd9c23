/*
 * Connects a SettingsActivity to its layout: seven view fields are looked up by id, and the two
 * link strings are read from the resources of the root view's context. unbind nulls only the view
 * fields, so the two strings stay set after it.
 */
package com.jalvonor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding extends SimpleActivity_ViewBinding {
  public SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    super(target, source);
    this.target = target;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBackSettings = Utils.findRequiredViewAsType(source, R.id.tv_back_settings, "field 'tvBackSettings'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_userinfo, "field 'tvUserInfo'", TextView.class);
    target.tvAccountBinding = Utils.findRequiredViewAsType(source, R.id.tv_account_binding, "field 'tvAccountBinding'", TextView.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    // The strings come from the same context as the views, so the links follow that context's
    // configuration, such as its language.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.privacyUrl = res.getString(R.string.privacy_url);
    target.protocolUrl = res.getString(R.string.protocol_url);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Throws on a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.ivBack = null;
    target.tvBackSettings = null;
    target.tvUserInfo = null;
    target.tvAccountBinding = null;
    target.btnLogout = null;
    target.tvPrivacy = null;
    target.tvProtocol = null;
    super.unbind();
  }
}
