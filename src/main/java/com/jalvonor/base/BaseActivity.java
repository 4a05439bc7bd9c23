/*
 * Base screen that inflates a layout, binds views, runs the subclass's setup and first load, then
 * wires pull-to-refresh and load-more to the same hooks. onCreate fixes the order: getLayoutId,
 * view binding, initView, initData, loadData(false), then initRefreshLayout. The refreshLayout and
 * progress fields stay null when the layout lacks those ids, and refresh wiring is then skipped
 * rather than failing. A pull calls loadData(true) two seconds later, and a load-more calls
 * loadMore after the same delay.
 */
package com.jalvonor.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsarix.rapiddeveloplibrary.widget.ProgressActivity;
import com.jalvonor.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseActivity <V> extends AppCompatActivity {

    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;//下拉刷新
    @BindView(R.id.progress)
    public ProgressActivity progress;//加载状态View


    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views are looked up in the layout it
        // just inflated.
        ButterKnife.bind(this);

        initView();
        initData();
        loadData(false);
        // Runs after loadData(false), so the first load has already started before any refresh
        // listener is attached.
        initRefreshLayout();
    }


    /**
     * 初始化下拉刷新
     */
    public final void initRefreshLayout() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);

        // 刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                        refreshlayout.finishRefresh();
                        // Clearing the no-more-data flag lets the footer load again once the data
                        // has been reloaded.
                        refreshlayout.setNoMoreData(false);
                    }
                }, 2000);
            }
        });
        // 加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This listener never calls finishLoadMore, so ending the footer's loading
                        // state is left to loadMore.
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
