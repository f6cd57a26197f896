/*
 * Shows each news item's title in a news_list_item row, with the item list and context coming from
 * BaseRecyclerViewAdapter.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.xjmty.mlyl.R;

/**
 * The rows of a news list: each item's title.
 */
public class NewsListAdapter extends BaseRecyclerViewAdapter<NewItem> {

    /** recyclerView is the list that shows these rows. */
    public NewsListAdapter(Context context, RecyclerView recyclerView) {
        super(context);
    }

    /**
     * customType is not read, so every row uses the same layout.
     */
    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder createHolder(ViewGroup parent, int customType) {
        return new RecyclerViewWithHeaderFooter.ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_list_item, parent, false));
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(mList.get(position).getTitle());
    }
}
