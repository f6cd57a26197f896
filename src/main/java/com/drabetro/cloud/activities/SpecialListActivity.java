/*
 * Shows a vertical list of items for the listType given in the intent, under the title extra,
 * loaded page by page with pull-to-refresh and load-more. The request callbacks, showList and the
 * refresh handlers all share pageNo: refresh resets it to 1, and each non-empty page advances it.
 * The first page replaces the adapter list and later pages append to it. The end of the list is
 * detected from the server's total count. Tapping a row opens its detail screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.adapters.SpecialListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.RecyclerBaseAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xjmty.mlyl.R;

public class SpecialListActivity extends BaseActivity implements OnRefreshLoadMoreListener, RecyclerBaseAdapter.OnItemClickListener {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerViewWithHeaderFooter recyclerView;
    private SpecialListAdapter adapter;
    private LoadingView loadingView;
    private String listType;
    private String title;
    /**
     * Next page to request. It is only advanced after a non-empty page, so a failure retries the
     * same page.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    /**
     * One request serves both gestures, so both the refresh indicator and the load-more indicator
     * are ended.
     */
    private void finishRefresh() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    private void loadList() {
        // Requests page pageNo of pageSize items for listType, with the last two string arguments
        // left empty.
        CTMediaCloudRequest.getInstance().requestMoreList(pageNo, pageSize, listType, "", "", MenuListEntity.class,
                new CmsSubscriber<MenuListEntity>(activity) {

                    @Override
                    public void onFailure(String msg) {
                        // Only a failed first page shows the failure view. A later failure keeps
                        // the existing rows and just stops the spinner.
                        if (pageNo == 1) {
                            loadingView.showLoadFailed();
                        }
                        finishRefresh();
                    }

                    @Override
                    public void onSuccess(MenuListEntity entity) {
                        finishRefresh();
                        showList(entity);
                    }
                });
    }

    @Override
    protected void afterViewInit() {
        loadList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            listType = getIntent().getStringExtra("listType");
            title = getIntent().getStringExtra("title");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_special_list;
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(title);
        loadingView = findView(R.id.loading_view);
        // Retrying from the failure view shows the spinner and reloads the current pageNo.
        loadingView.setFailedClickListener(() -> {
            loadingView.showLoading();
            loadList();
        });
        loadingView.showLoading();
        smartRefreshLayout = findView(R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(R.id.recycler_view);
        adapter = new SpecialListAdapter(activity);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void itemClick(int position, View itemView) {
        // Opens the detail for the tapped item alone, without passing the rest of the list.
        NewItem item = adapter.getItem(position);
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), item, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 makes showList replace the list instead of appending to it.
        pageNo = 1;
        loadList();
    }

    private void showList(MenuListEntity entity) {
        // A missing or empty page shows no-data only for page 1. Otherwise it returns without
        // advancing pageNo.
        if (entity == null || entity.getList() == null || entity.getList().getLists() == null ||
                entity.getList().getLists().size() == 0) {
            if (pageNo == 1) {
                loadingView.loadNoData();
            }
            return;
        }
        loadingView.hideLoading();
        if (pageNo == 1) {
            adapter.setList(entity.getList().getLists());
        } else {
            adapter.appendToList(entity.getList().getLists());
        }
        // The end is reached when the server total equals the adapter count exactly. For example,
        // a total of 45 with pages of 20 gives counts of 20, 40, then 45, which sets the flag.
        // This method only ever sets the flag to true.
        if (entity.getList().getTotal() == adapter.getCount()) {
            smartRefreshLayout.setNoMoreData(true);
        }
        pageNo ++;
    }

    @Override
    public void onClick(View v) {

    }
}
