/*
 * Reads menu, content, title, read-id and source extras, then fills a grid of video news from one
 * request for page 1 of 20 items. initView builds the title bar, loading view and adapter;
 * afterViewInit runs the request, and the loading view's retry runs afterViewInit again. Tapping
 * an item marks it read in the adapter and opens its detail screen. The title bar's left view
 * closes the activity.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.ReadmeNewsGridAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.xjmty.mlyl.R;

import java.util.ArrayList;

/**
 * All the video news of a readme part ("content_id", of the menus "module_menu_id" and "menu_id")
 * under its name ("title"); those in "readIdList" are grey, and a tap opens one and marks it read.
 */
public class ReadmeVideoNewsActvity extends BaseActivity {
    private int moduleMenuId;
    private int menuId;
    private String contentId;
    private String title;
    /**
     * Null when the "readIdList" extra is absent; it is given to the adapter as it is.
     */
    private ArrayList<String> readIds;
    private String pageSource;
    private ReadmeNewsGridAdapter adapter;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_readme_video_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing menu extras fall back to 0.
        moduleMenuId = intent.getIntExtra("module_menu_id", 0);
        menuId = intent.getIntExtra("menu_id", 0);
        contentId = intent.getStringExtra("content_id");
        title = intent.getStringExtra("title");
        readIds = intent.getStringArrayListExtra("readIdList");
        pageSource = intent.getStringExtra("pageSource");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(title);
        titleView.setupLeftView();
        findView(R.id.title_left).setOnClickListener(this);
        loadingView = findView(R.id.loading_view);
        // A tap on the failed state reruns afterViewInit, which repeats the whole request.
        loadingView.setFailedClickListener(this::afterViewInit);
        GridView gridView = findView(R.id.gridview);
        adapter = new ReadmeNewsGridAdapter(this, pageSource);
        // The read ids and menuId reach the adapter before it is attached to the grid.
        adapter.setReadData(readIds, menuId);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marking comes before opening, so the item already shows as read on return.
                adapter.markRead(position);
                // Opens the tapped item's detail with a fresh Intent and Bundle and false as the
                // last argument.
                ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), adapter.getItem(position), false);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        // Asks only for page 1 with 20 items; nothing here requests later pages, so at most 20 are
        // shown.
        CTMediaCloudRequest.getInstance().requestReadmeVideoNews(moduleMenuId, contentId, 1, 20, MenuListEntity.Page.class,
                new CmsSubscriber<MenuListEntity.Page>(activity) {
                    @Override
                    public void onSuccess(MenuListEntity.Page page) {
                        // A null or empty list shows the no-data state instead of an empty grid.
                        if (page.getLists() == null || page.getLists().isEmpty()) {
                            loadingView.loadNoData();
                        } else {
                            // The list goes to the adapter before the loading view hides.
                            adapter.setList(activity, page.getLists());
                            loadingView.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Shows the failed state, whose click listener retries the request.
                        loadingView.showLoadFailed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only title_left has this listener, so a click there closes the screen.
        finish();
    }
}
