// Stand-in for the maker's com.cmstopcloud.librarys.views.refresh.PullToRefreshBases: a vertical
// layout holding a label header and the refreshable view, that tells its OnRefreshListener when the
// user pulls down (refresh) or pulls up (load more). startRefreshing(...) and startLoading() are the
// pull down and the pull up; with scroll loading on, reaching the end of the list (while data is
// left) pulls up too.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    private final TextView headerLabel;
    private final T refreshableView;
    private OnRefreshListener<T> refreshListener;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean pullDownRefreshing;
    private boolean pullUpRefreshing;

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLabel = new TextView(context);
        headerLabel.setVisibility(GONE);
        addView(headerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    protected boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    protected boolean hasMoreData() {
        return hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLabel.setText(label);
    }

    /** Pulls down after delayMillis, on the main looper. */
    public void startRefreshing(boolean smoothScroll, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pullDownRefreshing || refreshListener == null) {
                    return;
                }
                pullDownRefreshing = true;
                headerLabel.setVisibility(headerLabel.length() > 0 ? VISIBLE : GONE);
                refreshListener.onPullDownToRefresh(PullToRefreshBases.this);
            }
        }, delayMillis);
    }

    /** Pulls up (load more), when pull or scroll loading is on and no load is running. */
    public void startLoading() {
        if (!(pullLoadEnabled || scrollLoadEnabled) || pullUpRefreshing || pullDownRefreshing
                || refreshListener == null) {
            return;
        }
        pullUpRefreshing = true;
        refreshListener.onPullUpToRefresh(this);
    }

    public void stopPullDownRefresh() {
        pullDownRefreshing = false;
        headerLabel.setVisibility(GONE);
    }

    public void stopPullUpRefresh() {
        pullUpRefreshing = false;
    }
}
