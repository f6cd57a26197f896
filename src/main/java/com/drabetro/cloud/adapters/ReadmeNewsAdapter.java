/*
 * Builds a list of news sections from ReadmeNewsItemEntity data. An entity of type "circle"
 * becomes a horizontal ReadmeScrollView, and any other becomes a titled section with a grid of
 * items and a "more" link. getCustomViewType picks the kind, createHolder builds the matching
 * holder and bindItem casts to it, so all three must agree on the 400 test. Read ids and the menu
 * id given through setReadData are shared with each nested grid adapter, scroll view and started
 * activity, so they should be set before rows are bound.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.ReadmeVideoNewsActvity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeNewsItemEntity;
import com.drabetro.cloud.views.ReadmeScrollView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.xjmty.mlyl.R;

import java.util.ArrayList;

public class ReadmeNewsAdapter extends BaseRecyclerViewAdapter<ReadmeNewsItemEntity> {
    /**
     * Passed to every ReadmeScrollView, every grid adapter and every launched activity under
     * "pageSource".
     */
    private String pageSource;
    /**
     * Ids handed over by setReadData; null until it is called.
     */
    private ArrayList<String> readIds;
    private int menuId;

    public ReadmeNewsAdapter(Context context, String pageSource) {
        super(context);
        this.pageSource = pageSource;
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        ReadmeNewsItemEntity entity=mList.get(position);
        // Any type other than 400 is treated as a section, mirroring createHolder, so the cast
        // matches the holder built for this type.
        if(getCustomViewType(position)!=400){
            ReadmeSectionHolder sectionHolder=(ReadmeSectionHolder)holder;
            sectionHolder.bind(entity);
        }else{
            ReadmeScrollHolder scrollHolder=(ReadmeScrollHolder)holder;
            scrollHolder.bind(entity);
        }
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder createHolder(ViewGroup parent, int customType) {
        if(customType!=400){
            View view= LayoutInflater.from(mContext).inflate(R.layout.readme_video_news_layout,null);
            return new ReadmeSectionHolder(view);
        }else{
            // The scroll view is created in code rather than inflated, and it receives pageSource
            // once, at creation.
            ReadmeScrollView scrollView=new ReadmeScrollView(mContext, pageSource);
            return new ReadmeScrollHolder(scrollView);
        }
    }

    // "circle" items are shown in a horizontal scroll view (400), all others as a grid section (401)
    @Override
    public int getCustomViewType(int position) {
        // equals is called on the literal, so an entity with a null type falls to 401 rather than
        // throwing.
        if("circle".equals(mList.get(position).getType())){
            return 400;
        }else{
            return 401;
        }
    }

    /**
     * The values are only stored. Rows bound and clicks made afterwards read them, but rows
     * already bound keep grid adapters built with the earlier values.
     */
    public void setReadData(ArrayList<String> readIds, int menuId) {
        this.readIds=readIds;
        this.menuId=menuId;
    }

    private class ReadmeSectionHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {

        TextView title;
        View moreLayout;
        GridView gridView;
        View line;

        ReadmeSectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            moreLayout = itemView.findViewById(R.id.more_layout);
            gridView = itemView.findViewById(R.id.gridview);
            line = itemView.findViewById(R.id.line);
        }

        /**
         * Runs on every bind of a recycled holder, so the listeners and a new grid adapter are set
         * again to point at the current entity.
         */
        void bind(final ReadmeNewsItemEntity entity) {
            line.setBackgroundColor(ActivityUtils.getThemeColor(mContext));
            title.setText(entity.getPart_name());
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The link screen opens only when the status is exactly "enable" and a link is
                    // present. Otherwise the section's own list screen opens, with the module menu
                    // id, menu id, content id, title, read ids and page source.
                    if ("enable".equals(entity.getStatus()) && !TextUtils.isEmpty(entity.getLink())) {
                        intent.setClass(mContext, LinkActivity.class);
                        intent.putExtra("title", entity.getPart_name());
                        intent.putExtra("url", entity.getLink());
                        intent.putExtra("pageSource", pageSource);
                    } else {
                        intent.setClass(mContext, ReadmeVideoNewsActvity.class);
                        intent.putExtra("module_menu_id", entity.getMenu_id());
                        intent.putExtra("menu_id", menuId);
                        intent.putExtra("content_id", entity.getContent_id());
                        intent.putExtra("title", entity.getPart_name());
                        intent.putStringArrayListExtra("readIdList", readIds);
                        intent.putExtra("pageSource", pageSource);
                    }
                    mContext.startActivity(intent);
                }
            });
            // A fresh grid adapter on each bind carries the read data and this entity's list, so
            // the grid cells are drawn from this entity alone.
            final ReadmeNewsGridAdapter adapter = new ReadmeNewsGridAdapter(mContext, pageSource);
            adapter.setReadData(readIds, menuId);
            adapter.setList(mContext, entity.getLists());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    NewItem item = new NewItem();
                    item.setContentid(entity.getContent_id());
                    TextView title = view.findViewById(R.id.title);
                    if (title != null) {
                        // The tapped cell's title, when the cell has one, is greyed directly on
                        // its view before the grid adapter's markRead is given the position.
                        title.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    }
                    adapter.markRead(position);
                }
            });
        }
    }

    private class ReadmeScrollHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        ReadmeScrollView scrollView;
        ReadmeScrollHolder(ReadmeScrollView scrollView) {
            super(scrollView);
            this.scrollView=scrollView;
        }

        void bind(ReadmeNewsItemEntity entity) {
            // The scroll view receives the entity together with the current read ids at each bind.
            scrollView.setData(entity, readIds);
        }

    }

}
