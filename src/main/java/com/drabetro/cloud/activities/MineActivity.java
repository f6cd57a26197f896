/*
 * Hosts the home content in the container view. It uses a TemplateHomeFragment when
 * TemplateManager.getTemplates returns 5 or more, and a DefaultHomeFragment otherwise. initData
 * sets the status bar color.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.fragments.DefaultHomeFragment;
import com.drabetro.cloud.fragments.TemplateHomeFragment;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.xjmty.mlyl.R;

public class MineActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {

    }

    private BaseFragment createContentFragment() {
        // Example: a count of 4 gives DefaultHomeFragment, while 5 or higher gives
        // TemplateHomeFragment.
        if (TemplateManager.getTemplates(this) >= 5) {
            return new TemplateHomeFragment();
        } else {
            return new DefaultHomeFragment();
        }
    }

    @Override
    protected void afterViewInit() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = createContentFragment();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarColor(this, 0, false);
    }
}
