// Stand-in for the maker's com.cmstopcloud.librarys.views.refresh.RecyclerBaseAdapter: a
// RecyclerView adapter over a list of items whose rows a subclass creates (createHolder, by
// getCustomViewType) and binds (bindItem); a tapped row is told to the OnItemClickListener.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.ItemViewHolder> {

    public interface OnItemClickListener {
        void itemClick(int position, View itemView);
    }

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public RecyclerBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract RecyclerViewWithHeaderFooter.ItemViewHolder createHolder(ViewGroup parent, int customType);

    public abstract void bindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position);

    public int getCustomViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows list in place of the items shown. */
    public void setList(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Adds list after the items shown. */
    public void appendToList(List<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getCustomViewType(position);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(holder.getBindingAdapterPosition(), v);
                }
            }
        });
        bindItem(holder, position);
    }
}
