/*
 * Shows the settings page, where each row or button opens another screen, opens a web page or logs
 * out. The privacy and protocol links come from string resources bound into fields. Both back
 * controls just close the page.
 */
package com.jalvonor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;

import app.common.PrefsHelper;
import app.common.StatusBarHelper;

public class SettingsActivity extends SimpleActivity {
  @BindView(R.id.iv_back)
  public ImageView ivBack;
  @BindView(R.id.tv_back_settings)
  public TextView tvBackSettings;
  @BindView(R.id.tv_userinfo)
  public TextView tvUserInfo;
  @BindView(R.id.tv_account_binding)
  public TextView tvAccountBinding;
  @BindView(R.id.btn_logout)
  public Button btnLogout;
  @BindView(R.id.tv_privacy)
  public TextView tvPrivacy;
  @BindView(R.id.tv_protocol)
  public TextView tvProtocol;
  /**
   * Filled from resources when the view is bound, so it is set before any click can open it.
   */
  @BindString(R.string.privacy_url)
  public String privacyUrl;
  @BindString(R.string.protocol_url)
  public String protocolUrl;

  @Override
  public int getLayoutId() {
    return R.layout.activity_settings;
  }

  @Override
  public void initView() {
    ivBack.setOnClickListener(this::onBackClicked);
    tvBackSettings.setOnClickListener(this::onBackSettingsClicked);
    tvUserInfo.setOnClickListener(this::onUserInfoClicked);
    tvAccountBinding.setOnClickListener(this::onAccountBindingClicked);
    btnLogout.setOnClickListener(this::onLogoutClicked);
    tvPrivacy.setOnClickListener(this::onPrivacyClicked);
    tvProtocol.setOnClickListener(this::onProtocolClicked);
  }

  @Override
  public void initParams(Bundle savedInstanceState) {
    StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
    StatusBarHelper.setLightMode(this);
  }

  private void onPrivacyClicked(View view) {
    openWebView(privacyUrl);
  }

  private void onProtocolClicked(View view) {
    openWebView(protocolUrl);
  }

  private void onLogoutClicked(View view) {
    logout();
  }

  private void onAccountBindingClicked(View view) {
    navigateTo(AccountBindingActivity.class);
  }

  private void onUserInfoClicked(View view) {
    navigateTo(UserInfoActivity.class);
  }

  private void onBackSettingsClicked(View view) {
    finish();
  }

  private void onBackClicked(View view) {
    finish();
  }

  public final void logout() {
    ((BaseApplication) getApplication()).getConfig().setUserId(-1);
    // The same -1 is written to the in-memory config and to the "UID" preference; commit writes
    // the preference before the method moves on.
    PrefsHelper.getPrefs(getApplicationContext()).edit().putInt("UID", -1).commit();
    finish();
    Intent intent = new Intent(this, SignupActivity.class);
    // NEW_TASK with CLEAR_TASK removes every screen of the app from the back stack, so back from
    // the signup screen cannot return to a signed-in page.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  public final void openWebView(String url) {
    Bundle bundle = new Bundle();
    // The address goes into the extras bundle under the key "url".
    bundle.putString("url", url);
    navigateToWithExtras(WebViewActivity.class, bundle);
  }
}
