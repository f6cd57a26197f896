package com.drabetro.cloud.base;

import android.view.MotionEvent;
import android.view.View;

import com.drabetro.ctmediacloud.OpenCmsClient;

/**
 * The template of the screens that host fragments; the same steps as BaseActivity. As a touch
 * listener it takes the touches of a view it is set on (e.g. a loading view over the content), so
 * they do not reach the views below.
 */
public abstract class BaseFragmentActivity extends BaseActivity implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /** Drops the answer of a request that may still be running. */
    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancel();
        }
    }
}
