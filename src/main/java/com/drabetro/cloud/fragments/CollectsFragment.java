/*
 * Loads one collection type for the signed-in member and builds a list for it. onViewCreated reads
 * the type and starts loadList, and a non-empty answer goes to showList. showList picks the
 * adapter, layout manager and click action by type, and each click indexes the same items list the
 * adapter was given.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.cloud.activities.LeaderDetailsActivity;
import com.drabetro.cloud.adapters.CollectsLeaderAdapter;
import com.drabetro.cloud.adapters.CollectsVideoAdapter;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.xjmty.mlyl.R;

import java.util.List;

/**
 * One page of the collections screen: the signed-in member's collected items of the argument
 * "type" from the CMS. Content shows as news rows, videos three to a row, leaders with their
 * picture; a tapped content or video opens through startNewsDetailActivity (videos in the video
 * feed), a tapped leader in LeaderDetailsActivity.
 */
public class CollectsFragment extends Fragment {
    private String type;
    private LoadingView loadingView;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trs_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The type decides both the request and the adapter: "video" and "leader" get their own
        // layouts, and any other value, null included, falls to the news rows.
        type = getArguments().getString("type");
        loadingView = view.findViewById(R.id.loading_view);
        // The retry can call loadList directly because loadList shows the loading state itself.
        loadingView.setFailedClickListener(this::loadList);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadList();
    }

    private void loadList() {
        loadingView.showLoading();
        // The member id comes from AccountUtils, and the TypeReference carries the generic type
        // List<NewItem> so the answer arrives as a list of NewItem.
        CTMediaCloudRequest.getInstance().requestMemberCollects(type, AccountUtils.getMemberId(getContext()),
                new TypeReference<List<NewItem>>() {}.getType(), new CmsSubscriber<List<NewItem>>(getContext()) {
                    @Override
                    public void onSuccess(List<NewItem> items) {
                        // Null or empty answers show the no-data state and build no adapter.
                        if (items == null || items.isEmpty()) {
                            loadingView.loadNoData();
                        } else {
                            loadingView.hideLoading();
                            showList(items);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingView.showLoadFailed();
                    }
                });
    }

    /**
     * Each call builds a fresh adapter and layout manager, replacing whatever the list showed
     * before.
     */
    private void showList(final List<NewItem> items) {
        if ("video".equals(type)) {
            CollectsVideoAdapter adapter = new CollectsVideoAdapter(R.layout.collects_video_item);
            adapter.setOnItemClickListener((quickAdapter, view, position) -> ActivityUtils.startNewsDetailActivity(
                    getContext(), new Intent(), new Bundle(), items.get(position), items, true, position));
            adapter.setList(items);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);
        } else if ("leader".equals(type)) {
            CollectsLeaderAdapter adapter = new CollectsLeaderAdapter(R.layout.collects_leader_item);
            adapter.setOnItemClickListener((quickAdapter, view, position) -> startActivity(
                    new Intent(getContext(), LeaderDetailsActivity.class).putExtra("newItem", items.get(position))));
            adapter.setList(items);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        } else {
            NewsListAdapter adapter = new NewsListAdapter(getContext(), recyclerView);
            adapter.setOnItemClickListener((position, itemView) -> ActivityUtils.startNewsDetailActivity(
                    getContext(), new Intent(), new Bundle(), items.get(position), true));
            adapter.setList(items);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }
}
