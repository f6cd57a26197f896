package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * The template every screen follows: the layout of getLayoutId is set, initData reads the start
 * intent, then initView finds the views and afterViewInit starts the first load. A screen that
 * closes in initData sets up nothing more.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        initData(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        initView();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected void showToast(int resId) {
        ToastUtils.show(this, resId);
    }

    protected void showToast(String text) {
        ToastUtils.show(this, text);
    }

    /** Closes the screen; type is the caller's kind of exit. */
    protected void finishActi(Activity activity, int type) {
        activity.finish();
    }
}
