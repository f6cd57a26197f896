/*
 * Shows each live item's title in a news_list_item row. Click handling and the item list come from
 * ItemClickAdapter, which calls bindItem for each bound row.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.entities.NewItem;
import com.xjmty.mlyl.R;

/**
 * The rows of the live list: each live item's title.
 */
public class LiveListAdapter extends ItemClickAdapter<NewItem> {

    public LiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row;
        // bindItem finds the title view again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false)) {
        };
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, NewItem item) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.getTitle());
    }
}
