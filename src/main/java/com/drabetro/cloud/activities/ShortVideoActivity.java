/*
 * Shows a two-column staggered grid of short videos, fetched page by page for the listType and
 * trs_url passed in the intent. initView prepares the loading view, the refresh layout and the
 * adapter, and afterViewInit starts the first load. loadVideoList and showVideoList share pageNo:
 * a refresh resets it to 1, and each non-empty page advances it; page 1 replaces the adapter list
 * and later pages append to it. NewItem events from EventBus update the counters of matching rows
 * through onUpdateUI, which is registered in initData and unregistered in onDestroy.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drabetro.cloud.adapters.ShortVideoAdapter;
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

import java.util.List;

import de.greenrobot.event.EventBus;

public class ShortVideoActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerViewWithHeaderFooter recyclerView;
    private ShortVideoAdapter adapter;
    private LoadingView loadingView;
    private String listType;
    private String title;
    private String trsUrl;
    /**
     * Next page to request. It starts at 1, is reset by onRefresh, and only grows after a
     * non-empty page is shown, so a failed or empty load asks for the same page again.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    /**
     * The same request serves both pull-to-refresh and load-more, and the code does not track
     * which gesture started it, so both indicators are ended.
     */
    private void finishRefresh() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    private void loadVideoList() {
        // Requests page pageNo of pageSize items for listType, together with trsUrl from the
        // intent, and parses the reply into MenuListEntity.
        CTMediaCloudRequest.getInstance().requestMoreList(pageNo, pageSize, listType, "1", trsUrl, MenuListEntity.class,
                new CmsSubscriber<MenuListEntity>(activity) {

                    @Override
                    public void onFailure(String msg) {
                        // Only a failed first page replaces the screen with the failure view,
                        // whose click handler retries. A failed later page just stops the spinner
                        // and keeps the rows already shown.
                        if (pageNo == 1) {
                            loadingView.showLoadFailed();
                        }
                        finishRefresh();
                    }

                    @Override
                    public void onSuccess(MenuListEntity entity) {
                        finishRefresh();
                        showVideoList(entity);
                    }
                });
    }

    @Override
    protected void afterViewInit() {
        loadVideoList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers onUpdateUI by name for NewItem events, so that method must stay public and
        // keep its name; @Keep on it preserves it.
        EventBus.getDefault().register(this, "onUpdateUI", NewItem.class);
        if (getIntent() != null) {
            listType = getIntent().getStringExtra("listType");
            title = getIntent().getStringExtra("title");
            trsUrl = getIntent().getStringExtra("trs_url");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_short_video_list;
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(title);
        loadingView = findView(R.id.loading_view);
        // Tapping the failure view shows the spinner again and reloads the current pageNo.
        loadingView.setFailedClickListener(() -> {
            loadingView.showLoading();
            loadVideoList();
        });
        loadingView.showLoading();
        smartRefreshLayout = findView(R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(R.id.recycler_view);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ShortVideoAdapter(activity);
        adapter.setOnItemClickListener((position, view) -> {
            List<NewItem> list = adapter.getList();
            // Passes the whole list and the tapped index so the detail screen receives the
            // neighbouring videos as well as the tapped one.
            ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), list.get(position), list, true, position);
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadVideoList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 makes showVideoList replace the list instead of appending to it.
        pageNo = 1;
        loadVideoList();
    }

    @Keep
    public void onUpdateUI(NewItem item) {
        // Read through the raw base type, getList gives List<Object>, so each element is cast to
        // NewItem below.
        RecyclerBaseAdapter adapter = this.adapter;
        if (adapter != null && item != null) {
            List<Object> data = adapter.getList();
            for (int i = 0; i < data.size(); i++) {
                NewItem ni = (NewItem) data.get(i);
                // The incoming item's content id is dereferenced, so it must not be null. The loop
                // does not stop at the first match: every row with the same id gets the like,
                // collection and comment values copied in, and only that row is redrawn.
                if (item.getContentid().equals(ni.getContentid())) {
                    ni.setDigg(item.getDigg());
                    ni.setIs_collected(item.getIs_collected());
                    ni.setCollection(item.getCollection());
                    ni.setComments(item.getComments());
                    data.set(i, ni);
                    this.adapter.notifyItemChanged(i);
                }
            }
        }
    }

    private void showVideoList(MenuListEntity entity) {
        // A missing or empty page shows the no-data view only when it is page 1. Otherwise nothing
        // changes: pageNo is not advanced and the no-more-data flag is left as it was.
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
        // The server's next-page flag alone decides whether load-more stays available.
        if (entity.getList().isNextpage()) {
            smartRefreshLayout.setNoMoreData(false);
        } else {
            smartRefreshLayout.setNoMoreData(true);
        }
        // For example, after the first page pageNo becomes 2, so the next onLoadMore asks for page
        // 2.
        pageNo ++ ;
    }
}
