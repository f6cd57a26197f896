/*
 * Hosts a single ChannelListFragment for TV or radio channels, chosen by the "type" extra, and
 * sets the title and fragment arguments to match.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.ChannelListFragment;
import com.drabetro.cloud.views.TitleView;
import com.xjmty.mlyl.R;

/**
 * 电视直播和广播更多
 */
public class FiveTvLisActivity extends BaseFragmentActivity {

    private int channelType;
    private MenuChildEntity menuEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.act_tv_broadcast;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        channelType = getIntent().getIntExtra("type", 0);
        // The value read here is discarded; the fragment always receives newType true.
        getIntent().getBooleanExtra("newType", false);
        menuEntity = (MenuChildEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        Fragment fragmentChannelList;
        Bundle bundle = new Bundle();
        // Type 0 (the default) means TV with tab 1; any other value means radio with tab 2.
        if (channelType == 0) {
            fragmentChannelList = new ChannelListFragment();
            titleView.setTitle(getString(R.string.watch_tv_channel));
            bundle.putBoolean("newType", true);
            bundle.putBoolean("isTV", true);
            bundle.putInt("currentTab", 1);
        } else {
            fragmentChannelList = new ChannelListFragment();
            titleView.setTitle(getString(R.string.watch_radio_channel));
            bundle.putBoolean("newType", true);
            bundle.putBoolean("isTV", false);
            bundle.putInt("currentTab", 2);
        }
        // The entity extra is passed on as it is, and is null when the caller did not supply it.
        bundle.putSerializable("entity", menuEntity);
        fragmentChannelList.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in fl_content.
        transaction.replace(R.id.fl_content, fragmentChannelList);
        transaction.commit();
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onClick(View v) {

    }
}
