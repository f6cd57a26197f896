// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), with the
// minified names the app calls: a(listener) sets listeners, e() ends a refresh, c() ends a load-more,
// f(bool) sets "no more data", b(bool)/d(bool) enable refresh/load-more. It holds its content like a
// FrameLayout. autoRefresh() and autoLoadMore() stand for the user's pull down and pull up.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.d.c_2;
import com.scwang.smartrefresh.layout.d.d_2;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements j, RefreshLayout {

    private c_2 refreshListener;
    private com.scwang.smartrefresh.layout.d.a loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loadingMore;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A listener that is also a load-more listener (d_2) takes both, whichever overload. */
    public void a(c_2 listener) {
        refreshListener = listener;
        if (listener instanceof com.scwang.smartrefresh.layout.d.a) {
            loadMoreListener = (com.scwang.smartrefresh.layout.d.a) listener;
        }
    }

    public void a(com.scwang.smartrefresh.layout.d.a listener) {
        loadMoreListener = listener;
    }

    public void a(d_2 listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void a(final OnRefreshLoadMoreListener listener) {
        a(new d_2() {
            @Override
            public void onRefresh(j refreshLayout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(j refreshLayout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        a(listener);
    }

    /** Ends a refresh; ending one that was running clears "no more data", as the library does. */
    public void e() {
        if (refreshing) {
            noMoreData = false;
        }
        refreshing = false;
    }

    /** Ends a load-more. */
    public void c() {
        loadingMore = false;
    }

    /** Whether no more data is left to load. */
    public void f(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** Enables or disables refresh. */
    public void b(boolean enabled) {
        enableRefresh = enabled;
    }

    /** Enables or disables load-more. */
    public void d(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** The user pulls down: starts a refresh when refresh is enabled and none is running. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loadingMore || refreshListener == null) {
            return false;
        }
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    /** The user pulls up: loads more when load-more is enabled, data is left and nothing runs. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loadingMore || loadMoreListener == null) {
            return false;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }
}
