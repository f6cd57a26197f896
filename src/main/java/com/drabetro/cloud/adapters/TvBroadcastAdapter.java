/*
 * Shows TvBroadcastItemEntity rows, inflated from tv_broadcast_item, through the ItemClickAdapter
 * base, which is given the click listener when the adapter is built. The constructor picks one
 * fallback drawable from isTv. bindItem then loads each channel's thumb with Glide, showing that
 * drawable while loading and when the load fails, and sets the name.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.xjmty.mlyl.R;

/**
 * The rows of a TV (isTv) or radio channel list: each channel's picture and name. A channel
 * without a picture shows the TV or radio icon.
 */
public class TvBroadcastAdapter extends ItemClickAdapter<TvBroadcastItemEntity> {

    /**
     * Drawable resource id used as both placeholder and error image for every row; it is fixed for
     * the adapter's life.
     */
    private final int icon;

    public TvBroadcastAdapter(Context context, OnItemClickListener2 listener, boolean isTv) {
        super(context);
        setOnItemClickListener(listener);
        icon = isTv ? R.drawable.new_watch_tv : R.drawable.new_listen_radio;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.tv_broadcast_item, parent, false)) {
        };
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, TvBroadcastItemEntity item) {
        ImageView thumb = holder.itemView.findViewById(R.id.iv_thumb);
        Glide.with(context).load(item.getThumb()).placeholder(icon).error(icon).into(thumb);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());
    }
}
