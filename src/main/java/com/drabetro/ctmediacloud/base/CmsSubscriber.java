package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Receives the answer of one CMS request on the main thread: onSuccess with the parsed result, or
 * onFailure with the error text.
 */
public abstract class CmsSubscriber<T> {
    private final Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(String error);
}
