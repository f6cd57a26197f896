package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.xjmty.mlyl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The news of a readme part as a grid of titles; the titles of read news (content ids in the read
 * ids) are grey. Each item keeps the page it was shown on (pageSource).
 */
public class ReadmeNewsGridAdapter extends BaseAdapter {
    private Context context;
    private final String pageSource;
    private List<NewItem> list = new ArrayList<>();
    private ArrayList<String> readIds = new ArrayList<>();

    public ReadmeNewsGridAdapter(Context context, String pageSource) {
        this.context = context;
        this.pageSource = pageSource;
    }

    /** The read ids this grid greys and adds to; menuId is the menu they were read under. */
    public void setReadData(ArrayList<String> readIds, int menuId) {
        this.readIds = readIds != null ? readIds : new ArrayList<String>();
    }

    public void setList(Context context, List<NewItem> list) {
        this.context = context;
        this.list = list != null ? list : new ArrayList<NewItem>();
        for (NewItem item : this.list) {
            item.setPageSource(pageSource);
        }
        notifyDataSetChanged();
    }

    /** Adds the item at position to the read ids. */
    public void markRead(int position) {
        String id = list.get(position).getContentid();
        if (!readIds.contains(id)) {
            readIds.add(id);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.readme_news_grid_item, parent, false);
        }
        NewItem item = list.get(position);
        TextView title = convertView.findViewById(R.id.title);
        title.setText(item.getTitle());
        title.setTextColor(context.getResources().getColor(
                readIds.contains(item.getContentid()) ? R.color.color_999999 : R.color.color_222222));
        return convertView;
    }
}
