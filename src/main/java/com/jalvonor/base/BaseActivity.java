package com.jalvonor.base;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsarix.rapiddeveloplibrary.widget.ProgressActivity;
import com.jalvonor.R;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import h.g.a.a.e.j_2;
import h.g.a.a.i.b;
import h.g.a.a.i.d_2;

public abstract class BaseActivity <V> extends h.h.a.a.a.a {

    @BindView(R.id.refreshLayout)
    public j_2 refreshLayout;//下拉刷新
    @BindView(R.id.progress)
    public ProgressActivity progress;//加载状态View


    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        initView();
        initData();
        loadData(false);
        initRefreshLayout();
    }


    /**
     * 初始化下拉刷新
     */
    public final void initRefreshLayout() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.h(new ClassicsHeader(this));
        refreshLayout.b(new ClassicsFooter(this));
        refreshLayout.j(true);

        // 刷新监听
        refreshLayout.k(new d_2() {
            @Override
            public void a(final j_2 refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                        refreshlayout.d();
                        refreshlayout.a(false);
                    }
                }, 2000);
            }
        });
        // 加载更多监听
        refreshLayout.e(new b() {
            @Override
            public void c(final j_2 refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                }, 2000);
            }
        });
    }



    public abstract int getLayoutId();


    public abstract void initView();

    public abstract void initData();

    public abstract void loadData(boolean isRefresh);

    public abstract void loadMore();


}
