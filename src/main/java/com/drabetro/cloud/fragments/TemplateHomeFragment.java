package com.drabetro.cloud.fragments;

import com.xjmty.mlyl.R;

/**
 * The personal centre of the newer templates (5 and up): the same entries as DefaultHomeFragment
 * in its own layout, the account over a row of entries.
 */
public class TemplateHomeFragment extends DefaultHomeFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_home;
    }
}
