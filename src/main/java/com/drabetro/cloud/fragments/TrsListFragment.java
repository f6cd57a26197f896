/*
 * Shows one page of a TRS channel, guarded so it loads once per view. onViewCreated resets loaded,
 * builds the adapter and loads at once unless lazy load is on and the tab is not visible. loadList
 * sets loaded before the request, so onTabResumeFragment loads at most once per view, and a failed
 * load is repeated only through the loading view's retry.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.xjmty.mlyl.R;

/**
 * The news list of one TRS channel (argument "trs_url"). With lazy load on, the list loads only
 * once its tab is shown (the pager's current tab, or onTabResumeFragment); a tapped item opens its
 * detail.
 */
public class TrsListFragment extends Fragment {
    private boolean enableLazyLoad;
    private boolean loaded;
    private LoadingView loadingView;
    private NewsListAdapter adapter;

    /**
     * Must be called before the view is created to affect the first load; later calls change
     * nothing until the next onViewCreated.
     */
    public void setEnableLazyLoad(boolean enableLazyLoad) {
        this.enableLazyLoad = enableLazyLoad;
    }

    /** Its tab is shown: loads the list if it has not loaded yet. */
    public void onTabResumeFragment() {
        // Before the view exists this does nothing; onViewCreated then decides the first load.
        if (getView() != null && !loaded) {
            loadList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trs_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setFailedClickListener(this::loadList);
        RecyclerViewWithHeaderFooter recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsListAdapter(getContext(), recyclerView);
        // The click reads the item from the adapter, so it follows whatever list was last set on
        // it.
        adapter.setOnItemClickListener((position, itemView) -> ActivityUtils.startNewsDetailActivity(
                getContext(), new Intent(), new Bundle(), adapter.getItem(position), true));
        recyclerView.setAdapter(adapter);
        // A recreated view starts unloaded, so its new, empty adapter can be filled again.
        loaded = false;
        if (!enableLazyLoad || getUserVisibleHint()) {
            loadList();
        }
    }

    private void loadList() {
        loaded = true;
        loadingView.showLoading();
        // Requests page 1 with 20 items for the fragment's "trs_url" argument; the remaining
        // arguments are passed as null and -1.
        CTMediaCloudRequest.getInstance().requestTvBroadcast(1, 20, null, -1, getArguments().getString("trs_url"),
                MenuListEntity.class, new CmsSubscriber<MenuListEntity>(getContext()) {
                    @Override
                    public void onSuccess(MenuListEntity result) {
                        // A missing level (the result, its list or the inner lists) or an empty
                        // list counts as no data.
                        if (result == null || result.getList() == null || result.getList().getLists() == null
                                || result.getList().getLists().isEmpty()) {
                            loadingView.loadNoData();
                        } else {
                            loadingView.hideLoading();
                            adapter.setList(result.getList().getLists());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingView.showLoadFailed();
                    }
                });
    }
}
