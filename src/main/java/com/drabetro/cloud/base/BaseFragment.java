package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The template every page fragment follows: initData reads the arguments when the fragment is
 * created, then the layout of getLayoutId is inflated, initView finds the views and afterViewInit
 * starts the first load. currentActivity is the activity it is attached to; secondNavIsTop says
 * whether the page's second navigation sits at its top (argument "secondNavIsTop", true unless
 * given).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity currentActivity;
    protected boolean secondNavIsTop = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        currentActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            secondNavIsTop = getArguments().getBoolean("secondNavIsTop", true);
        }
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        initView(contentView);
        afterViewInit();
        return contentView;
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View contentView);

    protected abstract void afterViewInit();
}
