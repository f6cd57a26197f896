package com.drabetro.cloud.adapters;

import android.content.Context;

/**
 * The rows of the special topic list: each topic's title, as a news list shows it.
 */
public class SpecialListAdapter extends NewsListAdapter {

    public SpecialListAdapter(Context context) {
        super(context, null);
    }
}
