/*
 * Hosts one ChannelListFragment under a title chosen by the type extra, and forwards newType and
 * the entity extra to it as arguments.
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

public class TvBroadcastActivity extends BaseFragmentActivity {
    private int type;
    private MenuChildEntity entity;
    private boolean newType;
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing type extra defaults to 0, which selects the television title.
        type = getIntent().getIntExtra("type", 0);
        newType = getIntent().getBooleanExtra("newType", false);
        entity = (MenuChildEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_tv_broadcast;
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        Fragment fragment = new ChannelListFragment();
        Bundle bundle = new Bundle();
        // Type 0 gives the television title and currentTab 1. Any other value, such as 1 or 5,
        // gives the broadcast title and currentTab 2.
        if (type == 0){
            titleView.setTitle(getString(R.string.television));
            bundle.putInt("currentTab", 1);
        }else{
            titleView.setTitle(getString(R.string.broadcast));
            bundle.putInt("currentTab", 2);
        }
        bundle.putBoolean("newType", newType);
        bundle.putSerializable("entity", entity);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in fl_content, so the container holds this one
        // fragment.
        fragmentTransaction.replace(R.id.fl_content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void afterViewInit() {

    }
}
