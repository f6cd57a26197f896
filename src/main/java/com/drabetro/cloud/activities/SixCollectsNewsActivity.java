/*
 * Shows the user's collections in three tabs, built locally in initData as NewItem entries with
 * titles from string resources and a select flag marking the current tab. The same newsItems list
 * feeds both the horizontal RecyclerView tab strip and the CollectsPagerAdapter. Tapping a tab
 * moves the pager to that index. Each page change rewrites the select flags and redraws the strip,
 * which keeps the strip and the pager in step.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drabetro.cloud.adapters.CollectsPagerAdapter;
import com.drabetro.cloud.adapters.CollectsTypeAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.cloud.views.TitleView;
import com.xjmty.mlyl.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SixCollectsNewsActivity extends BaseActivity {

    private CollectsPagerAdapter pagerAdapter;
    private SlideViewPager viewPager;
    /**
     * Single shared list: its order is the tab order, and index i in the strip is the index passed
     * to setCurrentItem.
     */
    private List<NewItem> newsItems = new ArrayList<>();
    private CollectsTypeAdapter collectsAdapter;
    private RecyclerView recyclerView;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        NewItem newItem = new NewItem();
        newItem.setTitle(getString(R.string.consult_content));
        // Only the first tab starts selected, matching the pager's starting page 0.
        newItem.setSelect(true);
        newsItems.add(newItem);

        newItem = new NewItem();
        newItem.setTitle(getString(R.string.video));
        newsItems.add(newItem);

        newItem = new NewItem();
        newItem.setTitle(getString(R.string.leader));
        newsItems.add(newItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.six_aty_collects;
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.my_collect);
        viewPager = findView(R.id.broke_containerpager);
        pagerAdapter = new CollectsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The pager gets the same list instance that is later handed to the strip adapter.
        pagerAdapter.setTabs(newsItems);
        recyclerView = findViewById(R.id.recycler_view);
        collectsAdapter = new CollectsTypeAdapter(R.layout.collect_item_type_xml);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        // Adds the spacing decoration from FeedBackHomeActivity with an 11dp first argument and 0
        // as the second.
        recyclerView.addItemDecoration(new FeedBackHomeActivity.SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.DIMEN_11DP), 0));
        recyclerView.setAdapter(collectsAdapter);
        collectsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The strip only moves the pager; highlighting follows from onPageSelected below.
                viewPager.setCurrentItem(position);
            }
        });
        collectsAdapter.setList(newsItems);
        collectsAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one flag ends up true. For example, selecting page 2 leaves the flags as
                // false, false, true.
                for (int idx = 0; idx < newsItems.size(); idx ++) {
                    newsItems.get(idx).setSelect(idx == position);
                }
                // Full redraw, because both the old and the new selected tab change appearance.
                collectsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void afterViewInit() {
    }
}
