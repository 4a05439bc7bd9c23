// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout: a small
// pull-to-refresh layout around one content view. Pulling the content down from its top past the
// header's height refreshes (the header stays shown until finishRefresh); pulling it up from its
// bottom past the footer's height, with load-more enabled and more data, asks for more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int trigger;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean noMoreData;
    private boolean refreshing;
    private float downY;
    private int direction;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.TOP));
        moveTo(offset);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.BOTTOM));
        moveTo(offset);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setText(noMoreData ? ClassicsFooter.NO_MORE : ClassicsFooter.PULL);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            refreshing = false;
            moveTo(0);
        }, delayed);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || header == null) return false;
        refreshing = true;
        moveTo(trigger);
        header.setText(ClassicsHeader.REFRESHING);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            direction = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && direction == 0) {
            startDrag(ev.getY());
        }
        return direction != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (direction == 0) startDrag(ev.getY());
                else if (direction > 0) moveTo(Math.max(0, (ev.getY() - downY) / 2));
                else moveTo(Math.min(0, (ev.getY() - downY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return true;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    private void startDrag(float y) {
        View content = content();
        float dy = y - downY;
        if (refreshing || content == null) return;
        if (dy > touchSlop && header != null && !content.canScrollVertically(-1)) {
            direction = 1;
        } else if (dy < -touchSlop && footer != null && enableLoadMore && !noMoreData
                && !content.canScrollVertically(1)) {
            direction = -1;
        }
        if (direction != 0) downY = y;
    }

    private void release() {
        int pulled = direction;
        direction = 0;
        if (pulled > 0 && offset >= trigger) {
            autoRefresh();
        } else if (pulled != 0) {
            // The footer jumps back at once and never stays in a loading state, while the real
            // layout holds it open until loading finishes.
            if (pulled < 0 && offset <= -trigger && loadMoreListener != null) loadMoreListener.onLoadMore(this);
            moveTo(0);
        }
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) content.setTranslationY(offset);
        if (header != null) {
            header.setTranslationY(offset - trigger);
            if (!refreshing) header.setText(offset >= trigger ? ClassicsHeader.RELEASE : ClassicsHeader.PULL);
        }
        if (footer != null) {
            footer.setTranslationY(offset + trigger);
            if (!noMoreData) footer.setText(offset <= -trigger ? ClassicsFooter.RELEASE : ClassicsFooter.PULL);
        }
    }
}
