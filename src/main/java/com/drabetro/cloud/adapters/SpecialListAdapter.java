package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerBaseAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.xjmty.mlyl.R;

/**
 * The rows of the special topic list: each topic's title.
 */
public class SpecialListAdapter extends RecyclerBaseAdapter<NewItem> {

    public SpecialListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder createHolder(ViewGroup parent, int customType) {
        return new RecyclerViewWithHeaderFooter.ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_list_item, parent, false));
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(mList.get(position).getTitle());
    }
}
