/*
 * Builds channel tabs from the channel list at the URL carried by the Trs extra. afterViewInit
 * requests that list. The result becomes one lazily loading TrsListFragment per channel, each
 * given its channel URL as trs_url. The ViewPager and the TertiaryPageIndicator share
 * TrsPagerAdapter, and selecting a page tells that page's fragment to load through
 * onTabResumeFragment.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.entities.TrsListEntity;
import com.drabetro.cloud.fragments.TrsListFragment;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.viewpagerindicator.TertiaryPageIndicator;
import com.xjmty.mlyl.R;

import java.util.ArrayList;
import java.util.List;

public class TrsListAty extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TertiaryPageIndicator indicator;
    private TrsPagerAdapter pagerAdapter;
    private ServiceListEntity.Trs trs;
    private String name;
    private String channelUrl;

    private void loadChannels() {
        CTMediaCloudRequest.getInstance().requestDemand(-1, channelUrl, TrsListEntity.class, new CmsSubscriber<TrsListEntity>(this) {
            @Override
            public void onSuccess(TrsListEntity result) {
                // A null result leaves the pager empty; a failure only shows the message as a
                // toast.
                if (null != result) {
                    pagerAdapter.setChannels(result.getList());
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadChannels();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        trs = (ServiceListEntity.Trs) getIntent().getSerializableExtra("Trs");
        name = getIntent().getStringExtra("name");
        // Without a Trs extra, channelUrl stays null and loadChannels passes null as the URL.
        if (trs != null)
            channelUrl = trs.getUrl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trs_list_aty_xml;
    }

    @Override
    protected void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(name);

        ViewPager viewPager = findView(R.id.viewpager);
        pagerAdapter = new TrsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        indicator = findView(R.id.indicator);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //通知选中的频道加载数据
        pagerAdapter.getItem(position).onTabResumeFragment();
    }

    class TrsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept index-aligned with channelList, and rebuilt from scratch by setChannels.
         */
        List<TrsListFragment> fragments = new ArrayList<>();
        private List<TrsListEntity.ListEntity> channelList;

        public TrsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        private void createFragments() {
            for (TrsListEntity.ListEntity entity : channelList) {
                TrsListFragment fragment = new TrsListFragment();
                // Lazy loading makes each fragment wait for onTabResumeFragment instead of loading
                // as soon as it is created.
                fragment.setEnableLazyLoad(true);
                Bundle args = new Bundle();
                args.putString("trs_url", entity.getChannelUrl());
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }

        /**
         * Replaces the channel list and rebuilds the fragments in the same order, then refreshes
         * the pager and the indicator so the tab titles follow the new list.
         */
        public void setChannels(List<TrsListEntity.ListEntity> channels) {
            channelList = channels;
            fragments.clear();
            createFragments();
            notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }

        @Override
        public TrsListFragment getItem(int position) {
            // With no channels there is no fragment to return.
            if (channelList.size() == 0)
                return null;
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return channelList == null ? 0 : channelList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelList == null ? "" : channelList.get(position).getChannelTitle();
        }

        @Override
        public long getItemId(int position) {
            // Each fragment's hash becomes its id, so a rebuilt set gets new ids and
            // FragmentPagerAdapter does not reuse an old fragment stored for the same index.
            // Out-of-range positions get 0.
            if (fragments.size() == 0 || fragments.size() <= position)
                return 0;
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // which is needed because setChannels replaces all the fragments.
            return POSITION_NONE;
        }

    }
}
