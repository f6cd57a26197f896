/*
 * Shows either TV or radio live channels, chosen by the isTv extra, in a horizontal strip above a
 * two-column grid of on-demand channels. Each part has its own request and LoadingView.
 * afterViewInit starts both requests. loadTvBroadcast fills channelAdapter and tvBroadcastItems
 * from the stream or radio part of the response. loadDemandList appends to demandAdapter and keeps
 * demandList for clicks. Tapping a live channel opens TvBroadcastDetailActivity, a grid cell opens
 * DemandNewsActivity, and the "more" row opens FiveTvLisActivity. The click handlers index into
 * tvBroadcastItems and demandList, so they rely on those requests having succeeded.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.adapters.ItemClickAdapter;
import com.drabetro.cloud.adapters.OnDemandAdapter;
import com.drabetro.cloud.adapters.TvBroadcastAdapter;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.TrsListEntity;
import com.drabetro.cloud.entities.TvBroadcastEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xjmty.mlyl.R;

import java.util.List;

/**
 * 电视直播和广播频道列表
 */
public class FiveTvBroadcastActivity extends BaseFragmentActivity implements OnRefreshLoadMoreListener,
        ItemClickAdapter.OnItemClickListener2 {

    /**
     * Chooses the stream or radio list, the label and icon, and the type values passed to the
     * detail and "more" screens.
     */
    private boolean isTv;
    /**
     * Only sent with the on-demand request; the live-channel request takes no URL.
     */
    private String trsUrl;
    private String title;
    //点播接口返回数据
    private List<TrsListEntity.ListEntity> demandList;
    //电视直播和广播频道返回数据
    private List<TvBroadcastItemEntity> tvBroadcastItems;
    private TvBroadcastAdapter channelAdapter;
    private LoadingView loadingView, demandLoadingView;
    private RecyclerView channelRecyclerView;
    private TextView typeText;
    private LinearLayout moreLayout;
    /**
     * Changed by the refresh callbacks but never sent with requestTvBroadcast, so each reload
     * fetches the same channel list.
     */
    private int page = 1;
    private RecyclerViewWithHeaderFooter demandRecyclerView;
    private OnDemandAdapter demandAdapter;
    private ImageView typeIcon;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.five_tv_broadcast_aty;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        trsUrl = getIntent().getStringExtra("trs_url");
        title = getIntent().getStringExtra("title");
        isTv = getIntent().getBooleanExtra("isTv", false);
    }

    @Override
    protected void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        moreLayout = findView(R.id.ll_to_more);
        moreLayout.setOnClickListener(this);
        loadingView = findView(R.id.loading_view);
        demandLoadingView = findView(R.id.loading_view_two);
        // Retrying the live section repeats only the live-channel request.
        loadingView.setFailedClickListener(() -> {
            loadingView.showLoading();
            loadTvBroadcast();
        });
        // Retrying the on-demand section repeats only the on-demand request.
        demandLoadingView.setFailedClickListener(() -> {
            demandLoadingView.showLoading();
            loadDemandList();
        });
        typeText = findView(R.id.tv_type);
        typeIcon = findView(R.id.iv_type);
        if (isTv) {
            typeText.setText(getResources().getString(R.string.watch_tv_channel));
            Glide.with(this).load(R.drawable.new_watch_tv).into(typeIcon);
        } else {
            typeText.setText(getResources().getString(R.string.watch_radio_channel));
            Glide.with(this).load(R.drawable.new_listen_radio).into(typeIcon);
        }
        refreshLayout = findView(R.id.smart_refresh_layout);
        // Pull-down sets page to 1 and reloads the live channels. channelAdapter.setData then gets
        // the new list, while the activity's own onRefresh and onLoadMore stay empty.
        refreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadTvBroadcast();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadTvBroadcast();
            }
        });
        // 点播部分
        demandRecyclerView = findView(R.id.recycler_view_danbo);
        demandAdapter = new OnDemandAdapter(this);
        // Two columns; SpacingDecoration adds DIMEN_5DP to the right of each cell and nothing
        // below it.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        demandRecyclerView.setLayoutManager(layoutManager);
        demandRecyclerView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP), 0));
        demandRecyclerView.setAdapter(demandAdapter);

        channelRecyclerView = findViewById(R.id.recycler_view);
        channelAdapter = new TvBroadcastAdapter(this, this, isTv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelRecyclerView.setLayoutManager(linearLayoutManager);
        channelRecyclerView.setAdapter(channelAdapter);
        // The clicked position is looked up in demandList, which holds the latest on-demand
        // response. isVoice receives isTv unchanged.
        demandAdapter.setOnItemClickListener((position, view) -> {
            Intent intent = new Intent(this, DemandNewsActivity.class);
            intent.putExtra("trsUrl", demandList.get(position).getChannelUrl());
            intent.putExtra("title", demandList.get(position).getChannelTitle());
            intent.putExtra("isVoice", isTv);
            startActivity(intent);
        });
    }

    @Override
    protected void afterViewInit() {
        // Both requests start together and finish independently; only the live section's loading
        // view is switched to loading here.
        loadingView.showLoading();
        loadTvBroadcast();
        loadDemandList();
    }

    /**
     * Both the refresh and load-more indicators are ended, since either one may have started the
     * request.
     */
    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void loadTvBroadcast() {
        CTMediaCloudRequest.getInstance().requestTvBroadcast(TvBroadcastEntity.class,
                new CmsSubscriber<TvBroadcastEntity>(this) {
                    @Override
                    public void onSuccess(TvBroadcastEntity tvLivingEntity) {
                        finishRefreshing();
                        // A null response returns after stopping the indicators, leaving the
                        // loading view in its current state.
                        if (tvLivingEntity == null) {
                            return;
                        }
                        // When the response has neither a stream list nor a radio list, the
                        // section shows "no data" for both modes.
                        if (tvLivingEntity.getStream() == null && tvLivingEntity.getRadio() == null) {
                            loadingView.loadNoData();
                            return;
                        }
                        if (isTv) {
                            tvBroadcastItems = tvLivingEntity.getStream();
                            if (tvBroadcastItems == null) {
                                loadingView.loadNoData();
                                return;
                            }
                            // The "more" row appears at 5 or more channels; for example, 4 TV
                            // streams hide it and 5 show it.
                            if (tvLivingEntity.getStream().size() >= 5) {
                                moreLayout.setVisibility(View.VISIBLE);
                            } else {
                                moreLayout.setVisibility(View.GONE);
                            }
                            // An empty but non-null list also ends in the "no data" state.
                            if (tvLivingEntity.getStream().size() > 0) {
                                channelAdapter.setData(activity, tvLivingEntity.getStream());
                                loadingView.hideLoading();

                            } else {
                                loadingView.loadNoData();
                            }
                        } else {
                            // The radio branch follows the same steps as the stream branch, using
                            // getRadio.
                            tvBroadcastItems = tvLivingEntity.getRadio();
                            if (tvBroadcastItems == null) {
                                loadingView.loadNoData();
                                return;
                            }
                            if (tvLivingEntity.getRadio().size() >= 5) {
                                moreLayout.setVisibility(View.VISIBLE);
                            } else {
                                moreLayout.setVisibility(View.GONE);
                            }
                            if (tvLivingEntity.getRadio().size() > 0) {
                                channelAdapter.setData(activity, tvLivingEntity.getRadio());
                                loadingView.hideLoading();
                            } else {
                                loadingView.loadNoData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        finishRefreshing();
                        loadingView.showLoadFailed();
                    }
                });
    }

    private void loadDemandList() {
        CTMediaCloudRequest.getInstance().requestDemand(-1, trsUrl, TrsListEntity.class,
                new CmsSubscriber<TrsListEntity>(this) {
                    @Override
                    public void onSuccess(TrsListEntity trsListEntity) {
                        if (trsListEntity == null) {
                            return;
                        }
                        // A null or empty list shows "no data" in the on-demand section only.
                        if (trsListEntity.getList() == null || trsListEntity.getList().size() == 0) {
                            demandLoadingView.loadNoData();
                        } else {
                            demandLoadingView.hideLoading();
                            // demandList is replaced by the latest response while the adapter
                            // appends, so grid clicks use the last list received.
                            demandList = trsListEntity.getList();
                            demandAdapter.appendToList(trsListEntity.getList());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        demandLoadingView.showLoadFailed();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int postion) {
        Intent intent = new Intent();
        // The adapter position indexes tvBroadcastItems, the same list that was passed to
        // channelAdapter.setData.
        TvBroadcastItemEntity itemEntity = tvBroadcastItems.get(postion);
        intent.setClass(this, TvBroadcastDetailActivity.class);
        // For radio, a non-empty default_thumb overwrites thumb on the shared entity before it is
        // passed to the detail screen.
        if (itemEntity != null && !isTv && !TextUtils.isEmpty(itemEntity.getDefault_thumb())) {
            itemEntity.setThumb(itemEntity.getDefault_thumb());
        }
        intent.putExtra("itemEntity", itemEntity);
        // The detail screen gets type 1 for TV and 2 for radio, while the "more" screen below uses
        // 0 and 1.
        intent.putExtra("type", isTv ? 1 : 2);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_to_more:
                Intent intent = new Intent(this, FiveTvLisActivity.class);
                // The title extra is the TV label in both modes; FiveTvLisActivity sets its own
                // title from the type extra.
                intent.putExtra("title", getResources().getString(R.string.watch_tv_channel));
                intent.putExtra("type", isTv ? 0 : 1);
                intent.putExtra("isTV", isTv);
                startActivity(intent);
                break;
        }
    }

    /**
     * Left empty; refresh is handled by the listener set in initView.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    /**
     * Gives every grid item the same fixed right and bottom offsets, whatever its column.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int right, bottom;

        public SpacingDecoration(int right, int bottom) {
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = right;
            outRect.bottom = bottom;
        }
    }
}
