/*
 * Activity base with an optional title bar. onCreate inflates getLayoutId, binds views, stores
 * this as context, then calls initParams, initView and initTitleBar in that order. hideLeftIcon
 * only takes effect if initParams or initView sets it, because initTitleBar reads it once at the
 * end. backListener, by contrast, is read on each click and can be set at any time. The class also
 * offers title setters, a short toast and navigation helpers that start an activity with a fade
 * transition.
 */
package com.jalvonor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsarix.rapiddeveloplibrary.utils.ToastUtils;
import com.lorsarix.rapiddeveloplibrary.view.TitleBar;
import com.jalvonor.R;

import app.common.ViewUtils;

public abstract class SimpleActivity extends AppCompatActivity {

    @BindView(R.id.title_bar)
    public TitleBar titleBar;

    public Context context;

    public boolean hideLeftIcon;//是否隐藏左侧返回箭头
    public BackListener backListener;//点击标题栏back箭头回调

    /**
     * 替换Activity中的Fragment
     */
    public void replaceFragment(int containerViewId, Fragment fragment, String fragmentTag) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();

        // Uses add, so fragments already in the container stay; commit schedules the change rather
        // than running it at once.
        beginTransaction.add(containerViewId, fragment, fragmentTag);
        beginTransaction.commit();
    }

    public final void initTitleBar() {
        if (titleBar != null && !hideLeftIcon) {
            titleBar.setLeftImageResource(R.drawable.ic_back);

            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, the back arrow does nothing; the activity is not
                    // finished on the caller's behalf.
                    if (backListener != null) {
                        backListener.onBackClick();
                    }
                }
            });
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleBar != null) {
            titleBar.setTitle(titleId);
        }
    }
    public void setTitleText(String titleStr){
        if (titleBar != null) {
            titleBar.setTitle(titleStr);
        }
    }

    /**
     * 页面布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 获取传递过来的参数
     */
    public abstract void initParams(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        context = this;
        initParams(savedInstanceState);
        initView();
        initTitleBar();
    }

    @Override
    public void setTitleColor(int color) {
        titleBar.setBackgroundColor(ViewUtils.getColor(color));
    }

    public void showToast(String msg){
        ToastUtils.makeShort(this, msg).show();
    }

    public void navigateTo(Class<?> clasz) {
        navigateToWithExtras(clasz, null);
    }

    public void navigateToWithExtras(Class<?> clasz, Bundle args) {
        Intent i = new Intent();
        // Relies on the context field, which is set only once onCreate has run.
        i.setClass(context, clasz);
        // A null Bundle starts the activity with no extras, which is how navigateTo calls it.
        if (args != null) {
            i.putExtras(args);
        }
        startActivity(i);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 设置点击标题栏左侧back箭头回调
     */
    public void setBackListener(SimpleActivity.BackListener backListener) {
        this.backListener = backListener;
    }

    //接口：点击标题栏 back箭头 时的回调
    public interface BackListener{
        void onBackClick();
    }
}
