// Stand-in for the maker's com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter: a
// RecyclerView whose rows are ItemViewHolders (the holder that RecyclerBaseAdapter creates and
// binds). No caller adds a header or a footer, so it holds just the rows.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewWithHeaderFooter extends RecyclerView {

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public RecyclerViewWithHeaderFooter(Context context) {
        super(context);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
