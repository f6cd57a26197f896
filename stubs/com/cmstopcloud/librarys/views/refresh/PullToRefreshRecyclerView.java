// Stand-in for the maker's com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView: a
// PullToRefreshBases around a vertical RecyclerViewWithHeaderFooter; with scroll loading on,
// scrolling to the end of the rows pulls up.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context) {
        RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollLoadEnabled() && hasMoreData()
                        && !view.canScrollVertically(1)) {
                    startLoading();
                }
            }
        });
        return recyclerView;
    }

    /** Ends a pull down. */
    public void onPullDownRefreshComplete() {
        stopPullDownRefresh();
    }

    /** Ends a pull up. */
    public void onPullUpRefreshComplete() {
        stopPullUpRefresh();
    }
}
