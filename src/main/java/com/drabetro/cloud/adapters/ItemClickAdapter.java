package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items whose tapped rows are told to an
 * OnItemClickListener2. Subclasses create the rows and bind each item in bindItem.
 */
public abstract class ItemClickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    protected Context context;
    protected List<T> list = new ArrayList<>();
    private OnItemClickListener2 onItemClickListener;

    public ItemClickAdapter(Context context) {
        this.context = context;
    }

    protected abstract void bindItem(RecyclerView.ViewHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        onItemClickListener = listener;
    }

    public List<T> getList() {
        return list;
    }

    /** Shows items in place of the items shown. */
    public void setData(Context context, List<T> items) {
        this.context = context;
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    /** Adds items after the items shown. */
    public void addItems(Context context, List<T> items) {
        this.context = context;
        int start = list.size();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
            }
        });
        bindItem(holder, list.get(position));
    }
}
