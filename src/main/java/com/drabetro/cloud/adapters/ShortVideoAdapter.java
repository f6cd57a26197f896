/*
 * Fills each grid cell, inflated from short_video_item, from the NewItem at its position in the
 * base adapter's list. createHolder only wraps a new view in the library's ItemViewHolder, so
 * bindItem looks up the three child views by id on every bind.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.views.refresh.RecyclerBaseAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.xjmty.mlyl.R;

/**
 * The cells of the short-video grid: each video's thumb, title and like count.
 */
public class ShortVideoAdapter extends RecyclerBaseAdapter<NewItem> {

    public ShortVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder createHolder(ViewGroup parent, int customType) {
        return new RecyclerViewWithHeaderFooter.ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.short_video_item, parent, false));
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        NewItem item = mList.get(position);
        // Glide shows a dark gray colour until the thumb loads. The like count below is turned
        // into text by string concatenation, because TextView.setText with a bare int would treat
        // the number as a resource id.
        Glide.with(mContext).load(item.getThumb()).placeholder(android.R.color.darker_gray)
                .into((ImageView) holder.itemView.findViewById(R.id.iv_thumb));
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.txt_like_num)).setText("" + item.getDigg());
    }
}
