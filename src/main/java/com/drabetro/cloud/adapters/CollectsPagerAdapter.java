/*
 * Gives the collections pager one CollectsFragment per tab, telling each fragment which kind of
 * collection to show through its "type" argument.
 */
package com.drabetro.cloud.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.CollectsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the collections screen, one per tab (setTabs): the member's collected content,
 * videos and leaders, in that order.
 */
public class CollectsPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TYPES = {"content", "video", "leader"};
    private List<NewItem> tabs = new ArrayList<>();

    public CollectsPagerAdapter(FragmentManager fm) {
        // Only the page in view is resumed; the others are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setTabs(List<NewItem> tabs) {
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        CollectsFragment fragment = new CollectsFragment();
        Bundle bundle = new Bundle();
        // The type comes from the page's position, so tab i shows TYPES[i]; the tab's NewItem is
        // not read.
        bundle.putString("type", TYPES[position]);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Only the number of tabs matters here, so there are no pages until setTabs is called.
        return tabs.size();
    }
}
