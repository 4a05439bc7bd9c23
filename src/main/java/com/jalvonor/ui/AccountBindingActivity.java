/*
 * Shows the account-binding screen with a white status bar and dark status icons. The back icon
 * and the binding text both just close the screen, so no binding call is made here. initView
 * dereferences the view fields, so they must already be bound when it runs.
 */
package com.jalvonor.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;

import app.common.StatusBarHelper;

public class AccountBindingActivity extends SimpleActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tv_account_binding)
    public TextView tvAccountBinding;

    private void onBackClicked(View v) {
        finish();
    }

    private void onBindingClicked(View v) {
        // Same effect as back: the screen closes and nothing else happens.
        finish();
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(this::onBackClicked);
        tvAccountBinding.setOnClickListener(this::onBindingClicked);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // 设置状态栏文字颜色及图标为深色
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_binding;
    }
}
