package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.drabetro.ctmediacloud.OpenCmsClient;

/**
 * The template of the screens that host fragments; the same steps as BaseActivity. As a touch
 * listener it takes the touches of a view it is set on (e.g. a loading view over the content), so
 * they do not reach the views below.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener {

    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initData(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
        initView();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** Closes the screen; type is the caller's kind of exit. */
    protected void finishActi(Activity activity, int type) {
        activity.finish();
    }

    /** Drops the answer of a request that may still be running. */
    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancel();
        }
    }
}
