/*
 * Shows a paged news list from requestMoreList, driven by the list_type, trs_url and
 * is_special_list extras. Each loadData call sends the current page. appendNews clears the list on
 * page 1, appends, and moves page forward, so pull-down reloads from page 1 and pull-up continues
 * after the last successful page. loadData returns early while the loading view reports a load in
 * progress. Tapping an item opens the news detail, and the video player manager is destroyed when
 * the screen is destroyed.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.xjmty.mlyl.R;
import com.zt.player.IjkVideoPlayerManager;

import java.util.List;

public class HorizontalMoreNewsActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerViewAdapter.OnItemClickListener {
    private String listType;
    private String isSpecialList;
    private String trsUrl;
    private String title;
    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private NewsListAdapter newsAdapter;
    /**
     * Next page to request; it only advances in appendNews, after a non-empty response.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * The full-screen loading state is shown only until the first response, success or failure on
     * a later page.
     */
    private boolean isFirstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.act_horizontal_more_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        listType = getIntent().getStringExtra("list_type");
        trsUrl = getIntent().getStringExtra("trs_url");
        isSpecialList = getIntent().getStringExtra("is_special_list");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(title);

        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                // A retry from the failed state always starts again at page 1.
                page = 1;
                loadData();
            }
        });

        refreshView = findView(R.id.pull_to_recyclerview);
        recyclerView = refreshView.getRefreshableView();
        refreshView.setOnRefreshListener(this);
        // Both pulling up and scrolling to the bottom lead to onPullUpToRefresh.
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        newsAdapter = new NewsListAdapter(activity, recyclerView);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    private void initRefreshViewState() {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }

    private void loadData() {
        // A pull during a running request only stops the pull indicators, so they do not spin with
        // no request behind them.
        if (loadingView.isLoading()) {
            initRefreshViewState();
            return;
        }
        if (isFirstLoad)
            loadingView.showLoading();
        // Missing extras are replaced with "0" and an empty string before they are sent.
        if (isSpecialList == null) {
            isSpecialList = "0";
        }
        if (trsUrl == null) {
            trsUrl = "";
        }
        loadingView.setIsLoading(true);
        CTMediaCloudRequest.getInstance().requestMoreList(page, pageSize, listType, isSpecialList, trsUrl,
                MenuListEntity.class, new CmsSubscriber<MenuListEntity>(activity) {
                    @Override
                    public void onFailure(String error) {
                        initRefreshViewState();
                        // Only a first-page failure shows the retry screen; a later-page failure
                        // keeps the loaded list.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        } else {
                            isFirstLoad = false;
                            loadingView.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(MenuListEntity menuListEntity) {
                        isFirstLoad = false;
                        initRefreshViewState();
                        // An empty result on page 1 shows "no data"; on later pages the list is
                        // left as it is and page does not advance.
                        if (menuListEntity == null || menuListEntity.getList().getLists() == null || menuListEntity.getList().getLists().size() == 0) {
                            if (page == 1) {
                                loadingView.loadNoData();
                            } else {
                                loadingView.hideLoading();
                            }
                        } else {
                            loadingView.hideLoading();
                            appendNews(menuListEntity.getList().getLists());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void itemClick(int pos, View v) {
        // Opens the news detail for the adapter item at the tapped position.
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), newsAdapter.getItem(pos), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player manager is destroyed after the base class's own teardown.
        IjkVideoPlayerManager.getInstance().destory();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> v) {//下拉刷新
        page = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> v) {//上拉加载
        // No page change here: page already points past the last page that loaded.
        loadData();
    }

    private void appendNews(List<NewItem> news) {
        // For example, after two pages page is 3. A pull-down sets it to 1, the response clears
        // the list and appends, and page becomes 2.
        if (page == 1) {
            newsAdapter.clear();
        }
        newsAdapter.appendToList(news);
        ++page;
    }
}
