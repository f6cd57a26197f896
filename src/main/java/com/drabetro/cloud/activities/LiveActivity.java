/*
 * Lists live items page by page. loadData requests page pageIndex with 20 items per page. The
 * first page replaces the adapter's data and later pages are appended. pageIndex advances only
 * after a non-empty page arrives. Pull-to-refresh resets pageIndex to 1, while load-more asks for
 * the current pageIndex. The loading view's busy state makes overlapping requests drop out, and
 * finishRefresh clears that state on every response. Tapping a row opens the item's news detail
 * page.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.ItemClickAdapter;
import com.drabetro.cloud.adapters.LiveListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.LiveListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xjmty.mlyl.R;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements OnRefreshLoadMoreListener,
        ItemClickAdapter.OnItemClickListener2 {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveListAdapter adapter;
    private List<NewItem> items = new ArrayList<>();
    /**
     * 1-based number of the next page to request. appendList increments it after each non-empty
     * page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private LoadingView loadingView;
    /**
     * True until the first successful response. It chooses the full loading screen over only
     * marking the view busy.
     */
    private boolean firstLoad = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void onClick(View view) {

    }

    private void loadData() {
        // A request is already running, so this call is dropped instead of sending a second
        // request for the same page.
        if (loadingView.isLoading()) {
            return;
        }
        if (firstLoad) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance().liveList(
                pageIndex, pageSize, LiveListEntity.class, new CmsSubscriber<LiveListEntity>(this) {
                    @Override
                    public void onSuccess(LiveListEntity liveListEntity) {
                        finishRefresh();
                        firstLoad = false;
                        // An empty page 1 shows the no-data view. An empty later page changes
                        // nothing, so pageIndex stays put and the next load-more asks for the same
                        // page again.
                        if (liveListEntity == null || liveListEntity.getLists() == null || liveListEntity.getLists().size() == 0) {
                            if (pageIndex == 1) {
                                loadingView.loadNoData();
                            }
                        } else {
                            appendList(liveListEntity);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        onLoadFailed();
                    }
                });

    }

    private void finishRefresh() {
        // This runs on every response, success or failure, so the refresh and load-more indicators
        // never stay open and the loading flag never blocks the next pull.
        loadingView.setIsLoading(false);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void onLoadFailed() {
        finishRefresh();
        // On later pages a failure only closes the indicators, which leaves the loaded rows
        // visible.
        if (pageIndex == 1) {
            //接口失败
            loadingView.showLoadFailed();
        }
    }

    @Override
    protected void afterViewInit() {
        loadData();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String listId = getIntent().getStringExtra("listId");
        List<NewItem> list = (List<NewItem>) getIntent().getSerializableExtra("list");
    }

    @Override
    protected void initView() {
        //titleView
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.live);

        //refresh
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        //list view
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LiveListAdapter(this);
        recyclerView.setAdapter(adapter);

        //loading view
        loadingView = findView(R.id.loading_view);
        // Retrying after a failure reloads the current pageIndex, which is 1 when the first load
        // failed.
        loadingView.setFailedClickListener(() -> loadData());

        //listener
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The position indexes the adapter's own list, which holds every page loaded so far.
        NewItem newItem = adapter.getList().get(position);
        ActivityUtils.startNewsDetailActivity(this, intent, bundle, newItem, true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts at page 1, so appendList replaces the list instead of appending to
        // it.
        pageIndex = 1;
        loadData();
    }

    private void appendList(LiveListEntity liveListEntity) {
        if (pageIndex == 1 && (liveListEntity == null || liveListEntity.getLists() == null || liveListEntity.getLists().size() == 0)) {
            loadingView.loadNoData();
            return;
        } else {
            loadingView.hideLoading();
            // Page 1 replaces the adapter contents and any later page appends to them.
            if (pageIndex == 1) {
                adapter.setData(this, liveListEntity.getLists());
            } else {
                adapter.addItems(this, liveListEntity.getLists());
            }
        }
        // The footer is marked as having no more data only when the server reports no next page.
        if (!liveListEntity.isNextpage()) {
            refreshLayout.setNoMoreData(true);
        }
        // Example: once page 1 has loaded, pageIndex is 2, so the next load-more requests page 2.
        pageIndex++;
    }
}
