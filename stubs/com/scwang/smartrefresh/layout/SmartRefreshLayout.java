// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), with the
// members the app calls. It holds its content like a FrameLayout. autoRefresh() and autoLoadMore()
// stand for the user's pull down and pull up.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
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

    /** A listener that is also a load-more listener takes both roles. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        if (listener instanceof OnLoadMoreListener) {
            loadMoreListener = (OnLoadMoreListener) listener;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /** Ends a refresh; ending one that was running clears "no more data", as the library does. */
    public void finishRefresh() {
        if (refreshing) {
            noMoreData = false;
        }
        refreshing = false;
    }

    /** Ends a load-more. */
    public void finishLoadMore() {
        loadingMore = false;
    }

    /** Whether no more data is left to load. */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** Enables or disables refresh. */
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    /** Enables or disables load-more. */
    public void setEnableLoadMore(boolean enabled) {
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
