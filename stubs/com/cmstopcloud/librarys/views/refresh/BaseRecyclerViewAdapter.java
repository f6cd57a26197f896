// Stand-in for the maker's com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter: the
// same adapter as RecyclerBaseAdapter, under the name (and listener name) these callers use.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerBaseAdapter<T> {

    public interface OnItemClickListener extends RecyclerBaseAdapter.OnItemClickListener {
    }

    public BaseRecyclerViewAdapter(Context context) {
        super(context);
    }
}
