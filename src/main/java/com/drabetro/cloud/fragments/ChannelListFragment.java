/*
 * Fetches the site's live channels once per created view and shows one of its two lists.
 * onCreateView reads the tab, builds the adapter and starts loadChannels. The answer picks the TV
 * or radio list and keeps it in channels, which onItemClick later indexes by the tapped position,
 * so the adapter and that field hold the same list.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.adapters.ItemClickAdapter;
import com.drabetro.cloud.adapters.TvBroadcastAdapter;
import com.drabetro.cloud.entities.TvBroadcastEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.xjmty.mlyl.R;

import java.util.List;

/**
 * The TV channels (argument "currentTab" 1) or the radio channels (2) of the site; a tap opens the
 * channel's TvBroadcastDetailActivity with "itemEntity" and the tab as its "type".
 */
public class ChannelListFragment extends Fragment implements ItemClickAdapter.OnItemClickListener2 {

    private int currentTab;
    private List<TvBroadcastItemEntity> channels;
    private TvBroadcastAdapter adapter;
    private LoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_list, container, false);
        // The fragment must be created with arguments holding "currentTab"; without them
        // getArguments() is null here.
        currentTab = getArguments().getInt("currentTab");
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The flag is true only for tab 1 (TV); any other tab passes false.
        adapter = new TvBroadcastAdapter(getActivity(), this, currentTab == 1);
        recyclerView.setAdapter(adapter);
        loadingView = view.findViewById(R.id.loading_view);
        // Retrying after a failed load shows the spinner again and repeats the same request.
        loadingView.setFailedClickListener(() -> {
            loadingView.showLoading();
            loadChannels();
        });
        loadingView.showLoading();
        loadChannels();
        return view;
    }

    private void loadChannels() {
        CTMediaCloudRequest.getInstance().requestTvBroadcast(TvBroadcastEntity.class,
                new CmsSubscriber<TvBroadcastEntity>(getActivity()) {
                    @Override
                    public void onSuccess(TvBroadcastEntity entity) {
                        // Any tab value other than 1 takes the radio list, e.g. 2 gives
                        // getRadio().
                        channels = currentTab == 1 ? entity.getStream() : entity.getRadio();
                        // A missing or empty list shows the no-data state and leaves the adapter's
                        // data as it was.
                        if (channels == null || channels.size() == 0) {
                            loadingView.loadNoData();
                        } else {
                            adapter.setData(getActivity(), channels);
                            loadingView.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingView.showLoadFailed();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), TvBroadcastDetailActivity.class);
        // The position indexes the list last stored in channels, which is the same list given to
        // the adapter.
        intent.putExtra("itemEntity", channels.get(position));
        intent.putExtra("type", currentTab);
        startActivity(intent);
    }
}
